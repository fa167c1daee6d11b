/*
 * Builds the contact list screen's state. The selected currency drives a summaries flow, which is
 * combined with the search text and a balance filter into one StateFlow for the UI. The setters
 * overwrite the input flows, so the list is recomputed on each change. A collector started at
 * construction runs syncs whenever a user is signed in.
 */
package com.example.hisabledger.ui.contactlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.usecase.DeleteContactUseCase
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.SyncContactsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ContactListViewModel @Inject constructor(
    getContactSummariesUseCase: GetContactSummariesUseCase,
    private val deleteContactUseCase: DeleteContactUseCase,
    private val authRepository: AuthRepository,
    private val syncContactsUseCase: SyncContactsUseCase,
    private val syncAllTransactionsUseCase: SyncAllTransactionsUseCase,
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _filterState = MutableStateFlow(FilterState.ALL)
    val filterState: StateFlow<FilterState> = _filterState.asStateFlow()

    /**
     * flatMapLatest cancels the summaries query for the previous currency as soon as a new code
     * arrives, so the list never mixes currencies.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val _contactSummaries: Flow<List<ContactSummary>> = settingsDataStore.displayCurrencyChoice.flatMapLatest { currencyCode ->
        getContactSummariesUseCase(currency = currencyCode)
    }

    init {
        observeAuthState()
    }

    /**
     * Emits only once all three sources hold a value. Subscribers see an empty list until then.
     * The upstream stays collected for 5 seconds after the last subscriber leaves.
     */
    val contacts: StateFlow<List<ContactSummary>> = combine(_searchText, _contactSummaries, _filterState) { text, summaries, filter ->
        val searched = if (text.isBlank()) {
            summaries
        } else {
            summaries.filter {
                // Name matching ignores case, while phone matching is a plain substring match:
                // "ali" matches "Alice", and "555" matches any phone containing it.
                it.contact.name.contains(text, ignoreCase = true) ||
                        it.contact.phone.contains(text)
            }
        }

        when (filter) {
            FilterState.ALL -> searched
            // A balance of exactly 0 fails both YOU_GET and YOU_OWE, so that contact shows only
            // under ALL.
            FilterState.YOU_GET -> searched.filter { it.balance > 0f }
            FilterState.YOU_OWE -> searched.filter { it.balance < 0f }
        }
    }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onFilterChange(newState: FilterState) {
        _filterState.value = newState
    }

    fun onDeleteContact(contactId: String) {
        // The deletion result is not awaited here; the list changes once the summaries flow
        // re-emits.
        viewModelScope.launch {
            deleteContactUseCase(contactId)
        }
    }

    // Syncs contacts and then all transactions whenever a user signs in
    private fun observeAuthState() {
        viewModelScope.launch {
            // collectLatest cancels an unfinished sync if the auth state changes again.
            // Transactions start only after the contact sync returns.
            authRepository.authStateFlow.collectLatest { user ->
                if (user != null) {
                    syncContactsUseCase()
                    syncAllTransactionsUseCase()
                }
            }
        }
    }
}
