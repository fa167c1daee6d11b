/*
 * The home screen's sales card: today's revenue and order count, and the active product counts.
 * All zero until salesOverview fills it.
 */
package com.example.hisabledger.ui.home

data class SalesHomeOverview(
    val todayRevenue: Double = 0.0,
    val todayOrderCount: Int = 0,
    val totalProducts: Int = 0,
    val lowStockCount: Int = 0,
)
