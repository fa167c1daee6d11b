/*
 * Holds one cart line: product id, quantity, and per-unit sale price and cost.
 */
package com.example.hisabledger.domain.usecase

data class CartItem(
    val productId: Long,
    val quantity: Double,
    val unitPrice: Double,
    val unitCost: Double
)
