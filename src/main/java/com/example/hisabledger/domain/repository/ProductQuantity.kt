package com.example.hisabledger.domain.repository

/**
 * Per-product aggregate: [totalQuantity] and [totalAmount] are summed values, and
 * [operationCount] is the number of operations counted for the product.
 */
data class ProductQuantity(
    val productId: Long,
    val totalQuantity: Double,
    val totalAmount: Double = 0.0,
    val operationCount: Int = 0,
)
