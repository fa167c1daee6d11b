/*
 * One period's sales and profit totals, identified by a label and start value.
 */
package com.example.hisabledger.domain.model

data class SalesPeriodPoint(
    val label: String,
    val startAt: Long,
    val totalAmount: Double,
    val totalProfit: Double
)
