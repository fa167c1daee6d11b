/*
 * Holds, as one immutable value, everything the statement report shows, with defaults for the
 * state before contacts and statement data arrive.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.StatementUiModel

/**
 * A no-argument instance starts loading, with transaction details shown, notes hidden, period "All
 * Time" and currency "SAR".
 */
data class StatementReportUiState(
    val contacts: List<Contact> = emptyList(),
    val statementData: StatementUiModel = StatementUiModel(),
    val companyName: String = "",
    val companyLogoUri: Uri? = null,
    val headerLeftText: String = "",
    val headerRightText: String = "",
    val showTransactionDetails: Boolean = true,
    val includeTransactionNotes: Boolean = false,
    val isLoading: Boolean = true,
    val period: String = "All Time",
    val currency: String = "SAR"
)
