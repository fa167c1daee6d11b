/*
 * A product with its total quantity and amount, plus an operation count defaulting to zero.
 */
package com.example.hisabledger.domain.model

data class TopSellingProduct(
    val product: Product,
    val totalQuantity: Double,
    val totalAmount: Double = 0.0,
    val operationCount: Int = 0
)
