/*
 * Holds the summed amount, profit and operation count that getSalesSummary copies into
 * SalesSummary.
 */
package com.example.hisabledger.data.local

data class SalesTotalsRow(
    val totalAmount: Double,
    val totalProfit: Double,
    val operationCount: Int,
)
