/*
 * Holds one purchased product's quantity, its unit cost and an optional new selling price.
 */
package com.example.hisabledger.domain.usecase

data class PurchaseLine(
    val productId: Long,
    val quantity: Double,
    val unitCost: Double,
    val newSellingPrice: Double? = null
)
