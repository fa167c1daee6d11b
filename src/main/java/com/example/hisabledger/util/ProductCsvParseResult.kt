/*
 * Holds the product rows parsed from CSV together with the error messages collected while parsing.
 */
package com.example.hisabledger.util

data class ProductCsvParseResult(
    val rows: List<ProductCsvRow>,
    val errors: List<String>
)
