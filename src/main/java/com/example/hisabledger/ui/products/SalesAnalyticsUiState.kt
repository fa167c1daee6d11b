/*
 * Holds one snapshot of the sales analytics screen: selected period, its figures, display currency
 * and a loading flag starting true.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.SalesAnalytics
import com.example.hisabledger.domain.usecase.SalesAnalyticsPeriod

data class SalesAnalyticsUiState(
    val period: SalesAnalyticsPeriod = SalesAnalyticsPeriod.WEEKLY,
    val analytics: SalesAnalytics = SalesAnalytics(),
    val currencyCode: String = "",
    val isLoading: Boolean = true
)
