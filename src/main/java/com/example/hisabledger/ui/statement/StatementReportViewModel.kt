/*
 * Builds the state for an account statement report screen from navigation arguments held in
 * SavedStateHandle. On creation it resolves the listed contacts, reads the current date format
 * once to label the report period, and decodes the branding text and logo. It then collects the
 * statement flow and writes each emission into one state object together with those fixed values.
 * Date format and custom labels are also exposed as separate flows that stay live only while
 * observed, with a five-second grace period.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.GetAccountStatementUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.util.booleanArg
import com.example.hisabledger.util.formatDate
import com.example.hisabledger.util.longArg
import com.example.hisabledger.util.stringArg
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatementReportViewModel @Inject constructor(
    private val getContactByIdUseCase: GetContactByIdUseCase,
    private val getAccountStatementUseCase: GetAccountStatementUseCase,
    private val settingsRepository: SettingsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Starts from default state; loadReportData sets isLoading to true before any data arrives and
     * back to false with the first statement emission.
     */
    private val _uiState = MutableStateFlow(StatementReportUiState())
    val uiState: StateFlow<StatementReportUiState> = _uiState.asStateFlow()

    /**
     * Holds DD/MM/YYYY until the repository emits. loadReportData reads the repository separately,
     * so the period label does not follow later format changes.
     */
    val dateFormatPreference: StateFlow<String> = settingsRepository.getDateFormat()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "DD/MM/YYYY")
        
    val customLabels: StateFlow<Map<TransactionType, String>> = settingsRepository.getCustomLabels()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * The argument is comma-separated and blank pieces are dropped, so "7,,9" gives [7, 9] and an
     * empty argument gives an empty list.
     */
    private val contactIds: List<String> = savedStateHandle.stringArg("contactIds").split(",").filter { it.isNotBlank() }
    /**
     * -1 marks an unset bound, and the same value is passed on to the statement use case.
     */
    private val startDate: Long = savedStateHandle.longArg("startDate", -1L)
    private val endDate: Long = savedStateHandle.longArg("endDate", -1L)
    /**
     * Defaults to ALL when absent; it is passed unchanged to the statement use case and echoed as
     * selectedCurrency.
     */
    private val currency: String = savedStateHandle.stringArg("currency", "ALL")
    private val companyName: String = savedStateHandle.stringArg("companyName")
    private val companyLogoUri: String = savedStateHandle.stringArg("companyLogoUri")
    private val headerLeftText: String = savedStateHandle.stringArg("headerLeftText")
    private val headerRightText: String = savedStateHandle.stringArg("headerRightText")
    private val showTransactionDetails: Boolean = savedStateHandle.booleanArg("showTransactionDetails", true)
    private val includeTransactionNotes: Boolean = savedStateHandle.booleanArg("includeTransactionNotes", false)

    /**
     * This runs after the argument properties above are initialised, because Kotlin runs
     * initialisers in declaration order; placed above them, loading would read unset fields.
     */
    init {
        loadReportData()
    }

    private fun formatPeriod(start: Long, end: Long, formatPattern: String): String {
        // A single missing bound is enough, so start=1000 with end=-1 is still labelled All Time.
        if (start == -1L || end == -1L) return "All Time"
        val startDateStr = formatDate(start, formatPattern)
        val endDateStr = formatDate(end, formatPattern)
        return "$startDateStr - $endDateStr"
    }

    private fun loadReportData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // Ids for which the use case returns null are left out of the list.
            val contacts = contactIds.mapNotNull { getContactByIdUseCase(it) }
            // Only the first emitted format is taken, so the period label stays fixed for this
            // load.
            val currentFormat = settingsRepository.getDateFormat().first()
            val formattedPeriod = formatPeriod(startDate, endDate, currentFormat)

            // Text fields are URL-decoded only when they contain '%'; on failure the raw text is kept
            val decodedLogoUri: Uri? = try {
                if (companyLogoUri.isNotBlank()) {
                    // For example, a logo argument containing %20 is decoded to a space before
                    // parsing, while text without '%' is parsed as is.
                    val safeUri = if (companyLogoUri.contains('%')) {
                        try {
                            URLDecoder.decode(companyLogoUri, StandardCharsets.UTF_8.toString())
                        } catch (e: Exception) {
                            companyLogoUri
                        }
                    } else companyLogoUri
                    Uri.parse(safeUri)
                } else null
            } catch (e: Exception) {
                // Any failure while building the Uri leaves the report without a logo instead of
                // stopping the load.
                null
            }

            val safeDecode = { text: String ->
                try {
                    if (text.contains('%')) URLDecoder.decode(text, StandardCharsets.UTF_8.toString()) else text
                } catch (e: Exception) {
                    text
                }
            }

            val decodedHeaderLeft = safeDecode(headerLeftText)
            val decodedHeaderRight = safeDecode(headerRightText)
            val decodedCompanyName = safeDecode(companyName)

            // collect keeps running while the flow is active, so every new statement re-applies
            // all fields, while contacts and decoded text are computed only once before it.
            getAccountStatementUseCase(contactIds, currency, startDate, endDate)
                .collect { statement ->
                    _uiState.update {
                        it.copy(
                            contacts = contacts,
                            statementData = statement,
                            companyName = decodedCompanyName,
                            companyLogoUri = decodedLogoUri,
                            headerLeftText = decodedHeaderLeft,
                            headerRightText = decodedHeaderRight,
                            showTransactionDetails = showTransactionDetails,
                            includeTransactionNotes = includeTransactionNotes,
                            isLoading = false,
                            period = formattedPeriod,
                            currency = currency
                        )
                    }
                }
        }
    }
}
