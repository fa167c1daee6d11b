/*
 * Holds the options for building a statement and exposes them as one immutable state flow that the
 * screen observes. On creation it reads contacts, currencies, the user's name and the profile
 * picture once. It then applies an all-time range and a default currency, and pre-selects a
 * contact when a contactId argument matches one. Every handler afterwards copies the state through
 * update, changing only the fields it names. Date range presets go through DateRangeUtils, and
 * picking a start or end date by hand switches the range to custom.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.util.optionalStringArg
import dagger.hilt.android.lifecycle.HiltViewModel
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
class CreateStatementViewModel @Inject constructor(
    private val getContactsUseCase: GetContactsUseCase,
    private val getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val settingsRepository: SettingsRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreateStatementUiState())
    val uiState: StateFlow<CreateStatementUiState> = _uiState.asStateFlow()

    /**
     * The upstream stays alive for five seconds after the last collector leaves, so brief
     * configuration changes do not restart it; the given string is only the value shown before the
     * first emission.
     */
    val dateFormatPreference: StateFlow<String> = settingsRepository.getDateFormat()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "DD/MM/YYYY")

    init {
        loadInitialData()
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // Each first() call suspends until its flow emits once and then stops collecting, so
            // these lists are a one-time snapshot rather than live updates.
            val allContacts = getContactsUseCase().first()
            val allCurrencies = getAllCurrenciesUseCase().first()
            val defaultCurrency = allCurrencies.firstOrNull { it.isDefault }?.code ?: "YER"

            // Pre-fill user profile data
            val userName = settingsRepository.getUserName().first()
            val profilePicUri = settingsRepository.getProfilePictureUri().first()

            // Default to "All Time"
            val (start, end) = DateRangeUtils.calculateDateRange(StatementDateRange.ALL_TIME)

            // An absent or unmatched id leaves the selection empty, because find returns null when
            // no contact has that id.
            val contactIdArg = savedStateHandle.optionalStringArg("contactId")

            // Find the contact if an ID was passed
            val preSelectedContact = if (contactIdArg != null) {
                allContacts.find { it.id == contactIdArg }
            } else {
                null
            }

            // All loaded values land in one update, so observers never see a half-filled state.
            _uiState.update { currentState ->
                currentState.copy(
                    // Set pre-filled values
                    companyName = userName ?: "",
                    companyLogoUri = profilePicUri?.toUri(),

                    // Apply defaults
                    startDate = start,
                    endDate = end,
                    availableContacts = allContacts,
                    availableCurrencies = allCurrencies.map { it.code },
                    selectedCurrency = defaultCurrency,

                    // Pre-select contact if it exists
                    selectedContacts = if (preSelectedContact != null) listOf(preSelectedContact) else emptyList(),

                    isLoading = false
                )
            }
        }
    }

    // --- Options Handlers ---

    fun onDateRangeSelected(range: StatementDateRange) {
        // Choosing CUSTOM here yields a null pair, so both dates are cleared until the user picks
        // them.
        val (start, end) = DateRangeUtils.calculateDateRange(range)
        _uiState.update {
            it.copy(selectedDateRange = range, startDate = start, endDate = end)
        }
    }

    fun onStartDateSelected(date: Long) {
        // Automatically switch to Custom when modifying dates
        _uiState.update { it.copy(selectedDateRange = StatementDateRange.CUSTOM, startDate = date) }
    }

    fun onEndDateSelected(date: Long) {
        // Automatically switch to Custom when modifying dates
        // Snap to the end of the day to be inclusive of the picked date
        val calendar = java.util.Calendar.getInstance()
        // Snapping uses the default time zone, so a pick at 10:30 on 5 June becomes 23:59:59.999
        // on 5 June in that zone.
        calendar.timeInMillis = date
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 23)
        calendar.set(java.util.Calendar.MINUTE, 59)
        calendar.set(java.util.Calendar.SECOND, 59)
        calendar.set(java.util.Calendar.MILLISECOND, 999)
        val endOfDay = calendar.timeInMillis

        _uiState.update { it.copy(selectedDateRange = StatementDateRange.CUSTOM, endDate = endOfDay) }
    }

    /**
     * Replaces the selection with the given list as is, without the de-duplication that
     * onContactSelected applies.
     */
    fun onSelectAllContacts(contacts: List<Contact>) {
        _uiState.update { it.copy(selectedContacts = contacts) }
    }

    fun onClearAllContacts() {
        _uiState.update { it.copy(selectedContacts = emptyList()) }
    }

    fun onContactSelected(contact: Contact) {
        _uiState.update {
            // distinctBy keeps the first occurrence, so re-adding a contact that is already
            // selected leaves the list and its order unchanged.
            val newSelection = (it.selectedContacts + contact).distinctBy { c -> c.id }
            it.copy(selectedContacts = newSelection)
        }
    }

    fun onContactRemoved(contact: Contact) {
        _uiState.update {
            // Matches by id, so a different instance with the same id is still removed.
            it.copy(selectedContacts = it.selectedContacts.filter { c -> c.id != contact.id })
        }
    }

    fun onCurrencySelected(currency: String) {
        _uiState.update { it.copy(selectedCurrency = currency) }
    }

    // --- Branding Handlers ---

    fun onCompanyNameChanged(name: String) {
        _uiState.update { it.copy(companyName = name) }
    }

    fun onLogoSelected(uri: Uri) {
        _uiState.update { it.copy(companyLogoUri = uri) }
    }

    // --- Content Handlers ---

    fun onShowTransactionDetailsToggled(show: Boolean) {
        _uiState.update { it.copy(showTransactionDetails = show) }
    }

    fun onIncludeTransactionNotesToggled(include: Boolean) {
        _uiState.update { it.copy(includeTransactionNotes = include) }
    }

    fun onHeaderLeftTextChanged(text: String) {
        _uiState.update { it.copy(headerLeftText = text) }
    }

    fun onHeaderRightTextChanged(text: String) {
        _uiState.update { it.copy(headerRightText = text) }
    }
}
