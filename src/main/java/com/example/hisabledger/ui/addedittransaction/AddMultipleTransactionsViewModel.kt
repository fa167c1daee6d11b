/*
 * Backs a screen where the user fills in several transaction forms and saves them together. The
 * screen state lives in uiState. It starts empty until init loads contacts and currencies and adds
 * a single prefilled form. The update, add, remove and attachment methods each replace the form
 * list by index, and saveAllTransactions checks every form before saving any of them. Snackbar
 * messages and the finished-save signal go out as one-shot events on eventFlow.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.AddTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.util.optionalStringArg
import com.example.hisabledger.util.parseAmount
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddMultipleTransactionsViewModel @Inject constructor(
    private val addTransactionUseCase: AddTransactionUseCase,
    private val getContactsUseCase: GetContactsUseCase,
    private val getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val savedStateHandle: SavedStateHandle,
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    /**
     * This is the only writable copy of the screen state. Every form change goes through copy so
     * that collectors always see a new list.
     */
    private val _uiState = MutableStateFlow(AddMultipleTransactionsUiState())
    val uiState: StateFlow<AddMultipleTransactionsUiState> = _uiState.asStateFlow()

    /**
     * Because this flow has no replay or buffer, events emitted while nobody is collecting are
     * dropped and never shown.
     */
    private val _eventFlow = MutableSharedFlow<MultiUiEvent>()
    val eventFlow: SharedFlow<MultiUiEvent> = _eventFlow.asSharedFlow()

    /**
     * The map holds only types whose custom label is not blank, so callers fall back to a default
     * name when a key is missing. The upstream stays active for 5 seconds after the last
     * subscriber leaves.
     */
    val customLabels: StateFlow<Map<TransactionType, String>> = combine(
        settingsDataStore.transactionLabelLend,
        settingsDataStore.transactionLabelBorrow,
        settingsDataStore.transactionLabelMakePayment,
        settingsDataStore.transactionLabelReceivePayment
    ) { lend, borrow, make, receive ->
        buildMap {
            if (!lend.isNullOrBlank()) put(TransactionType.LEND, lend)
            if (!borrow.isNullOrBlank()) put(TransactionType.BORROW, borrow)
            if (make.isNotBlank()) put(TransactionType.MAKE_PAYMENT, make)
            if (receive.isNotBlank()) put(TransactionType.RECEIVE_PAYMENT, receive)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * A missing argument and the value "-1" both mean there is no preset contact.
     */
    private val defaultContactId: String? = savedStateHandle.optionalStringArg("contactId")
        .takeIf { it != "-1" }

    init {
        viewModelScope.launch {
            // Only the first emission of each source is taken, so contacts or currencies added
            // later do not appear in this state.
            val contacts = getContactsUseCase().first()
            val currencyCodes = getAllCurrenciesUseCase().first().map { it.code }
            val savedCurrency = settingsDataStore.selectedCurrency.first()
            // The saved currency is used only if it is still in the list, then "SAR", then the
            // first listed code. For example, with nothing saved and codes [USD, EUR], the result
            // is USD.
            val defaultCurrency = when {
                !savedCurrency.isNullOrEmpty() && currencyCodes.contains(savedCurrency) -> savedCurrency
                currencyCodes.contains("SAR") -> "SAR"
                currencyCodes.isNotEmpty() -> currencyCodes.first()
                else -> "SAR"
            }

            // Initialize with one empty form
            val initialForm = TransactionFormState(
                contactId = defaultContactId,
                currency = defaultCurrency
            )

            // This replaces the whole state, so any edits made before loading finished are
            // dropped.
            _uiState.value = AddMultipleTransactionsUiState(
                transactionForms = listOf(initialForm),
                contacts = contacts,
                currencies = currencyCodes
            )
        }
    }

    /**
     * The index must be a valid position in the current form list.
     */
    fun updateForm(index: Int, updatedForm: TransactionFormState) {
        _uiState.update { currentState ->
            val newForms = currentState.transactionForms.toMutableList()
            newForms[index] = updatedForm
            currentState.copy(transactionForms = newForms)
        }
    }

    fun addTransactionForm() {
        // Before init has finished, the list is empty and the fallbacks below are used.
        val lastForm = _uiState.value.transactionForms.lastOrNull()
        // A preset contact from the navigation argument takes priority over the contact on the
        // previous form.
        val newContactId = defaultContactId ?: lastForm?.contactId
        val newCurrency = lastForm?.currency ?: "SAR"
        val newType = lastForm?.transactionType ?: TransactionType.LEND

        _uiState.update { currentState ->
            val newForm = TransactionFormState(
                contactId = newContactId,
                transactionType = newType,
                currency = newCurrency
            )
            currentState.copy(
                transactionForms = currentState.transactionForms + newForm
            )
        }
    }

    fun onAttachmentSelected(index: Int, uri: String?) {
        _uiState.update { currentState ->
            val updatedForms = currentState.transactionForms.toMutableList()
            val currentForm = updatedForms[index]
            updatedForms[index] = currentForm.copy(attachmentUri = uri)
            currentState.copy(transactionForms = updatedForms)
        }
    }

    fun removeTransactionForm(index: Int) {
        // The size is checked before the update, so the list never drops below one form.
        if (_uiState.value.transactionForms.size <= 1) return // Keep at least one

        _uiState.update { currentState ->
            val newForms = currentState.transactionForms.toMutableList()
            newForms.removeAt(index)
            currentState.copy(transactionForms = newForms)
        }
    }

    fun saveAllTransactions() {
        // This stops a second save while one is still running. The flag is set synchronously,
        // before the coroutine starts, so two rapid calls cannot both get through.
        if (_uiState.value.isSaving) return

        _uiState.update { it.copy(isSaving = true) }

        viewModelScope.launch {
            try {
                // The list is read once, so the forms that were validated are exactly the forms
                // that are saved.
                val forms = _uiState.value.transactionForms

                // Validate
                for (form in forms) {
                    if (form.contactId == null) {
                        _eventFlow.emit(MultiUiEvent.ShowSnackbar("الرجاء اختيار جهة الاتصال لجميع المعاملات"))
                        return@launch
                    }
                    val amt = parseAmount(form.amount)
                    // This rejects unparseable, zero, negative, infinite and NaN amounts.
                    if (amt == null || amt <= 0 || amt.isInfinite() || amt.isNaN()) {
                        _eventFlow.emit(MultiUiEvent.ShowSnackbar("الرجاء إدخال مبلغ صحيح لجميع المعاملات"))
                        return@launch
                    }
                }

                // Save all
                for (form in forms) {
                    val amt = parseAmount(form.amount) ?: 0.0
                    val transaction = Transaction(
                        id = form.id,
                        contactId = form.contactId!!,
                        amount = amt,
                        currency = form.currency,
                        type = form.transactionType,
                        date = form.date,
                        dueDate = form.dueDate,
                        description = form.description.takeIf { it.isNotEmpty() },
                        attachmentUrl = form.attachmentUri,
                        createdAt = System.currentTimeMillis()
                    )
                    // Transactions are saved one at a time, in form order, and each one is stamped
                    // with its own current time.
                    addTransactionUseCase(transaction)
                }

                // The success message is emitted before the save event, so the snackbar is sent
                // before the screen reacts to SaveTransaction.
                _eventFlow.emit(MultiUiEvent.ShowSnackbar("تم حفظ جميع المعاملات بنجاح"))
                _eventFlow.emit(MultiUiEvent.SaveTransaction)
            } finally {
                // This runs on every exit path, including a validation failure, so isSaving is
                // always cleared.
                _uiState.update { it.copy(isSaving = false) }
            }
        }
    }
}
