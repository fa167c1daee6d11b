package com.example.hisabledger.ui.reports

import com.example.hisabledger.domain.model.ContactRanking
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.DailyBalance
import com.example.hisabledger.domain.model.FinancialSummary
import com.example.hisabledger.domain.model.SectionDistribution

/**
 * Aggregated UI state for the Analytics screen.
 */
data class AnalyticsUiState(
    val isLoading: Boolean = true,
    val financialSummary: FinancialSummary? = null,
    val creditsBySection: List<SectionDistribution> = emptyList(),
    val topBorrowers: List<ContactRanking> = emptyList(),
    val topLenders: List<ContactRanking> = emptyList(),
    val netBalanceOverTime: List<DailyBalance> = emptyList(),
    val selectedDateRange: DateRange = DateRange.LAST_30_DAYS,
    val availableCurrencies: List<Currency> = emptyList(),
    val selectedCurrency: Currency? = null,
)
