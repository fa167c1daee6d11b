/*
 * Holds one product record read from CSV along with its line number; every field except line and
 * name may be null.
 */
package com.example.hisabledger.util

import com.example.hisabledger.domain.model.ProductType

data class ProductCsvRow(
    val line: Int,
    val name: String,
    val barcode: String?,
    val category: String?,
    val unit: String?,
    val costPrice: Double?,
    val sellingPrice: Double?,
    val stock: Double?,
    val type: ProductType?
)
