/*
 * Groups a sales summary, per-period points and top products, all defaulting to empty.
 */
package com.example.hisabledger.domain.model

data class SalesAnalytics(
    val summary: SalesSummary = SalesSummary(),
    val points: List<SalesPeriodPoint> = emptyList(),
    val topProducts: List<TopSellingProduct> = emptyList()
)
