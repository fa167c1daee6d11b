/*
 * Immutable state for building a statement: a date range with optional start and end bounds,
 * available and selected contacts and currencies, company name, logo and header texts, and detail
 * and notes toggles.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import com.example.hisabledger.domain.model.Contact

/**
 * Defaults are an all-time range, no contacts selected, currency SAR, details shown, notes
 * excluded and not loading, with the dates and logo left null.
 */
data class CreateStatementUiState(
    val selectedDateRange: StatementDateRange = StatementDateRange.ALL_TIME,
    val startDate: Long? = null,
    val endDate: Long? = null,
    val availableContacts: List<Contact> = emptyList(),
    val selectedContacts: List<Contact> = emptyList(),
    val availableCurrencies: List<String> = emptyList(),
    val selectedCurrency: String = "SAR",
    val companyName: String = "",
    val companyLogoUri: Uri? = null,
    val headerLeftText: String = "",
    val headerRightText: String = "",
    val showTransactionDetails: Boolean = true,
    val includeTransactionNotes: Boolean = false,
    val isLoading: Boolean = false
)
