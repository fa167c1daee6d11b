/*
 * Holds the figures from SaleCalculator.settle. There, remaining and change are never both
 * positive, and isCreditSale is true only when remaining exceeds MONEY_EPS.
 */
package com.example.hisabledger.domain.usecase

data class SaleSettlement(
    val subtotal: Double,
    val discount: Double,
    val netTotal: Double,
    val totalCost: Double,
    /** netTotal - totalCost (discount affects sales revenue, not product cost). */
    val totalProfit: Double,
    val paidAmount: Double,
    val remaining: Double,
    val change: Double,
    val isCreditSale: Boolean
)
