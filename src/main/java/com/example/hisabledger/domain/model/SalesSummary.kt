/*
 * Totals for sales amount, profit and operation count, all defaulting to zero.
 */
package com.example.hisabledger.domain.model

data class SalesSummary(
    val totalAmount: Double = 0.0,
    val totalProfit: Double = 0.0,
    val operationCount: Int = 0
)
