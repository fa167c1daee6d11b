/*
 * Holds the form state for creating or editing one ledger transaction, or for defining a recurring
 * rule in batch mode, and saves it. Each form field is a private MutableStateFlow exposed
 * read-only and changed only by its on…Change setter. Contacts, currencies, custom labels and the
 * date format are derived flows kept alive while the screen collects them. The init block reads
 * navigation arguments, applies the saved default currency and, when a transaction id is given,
 * loads that transaction into the fields. saveTransaction validates the contact and amount, writes
 * either a RecurringRule or a Transaction, and reports the outcome through eventFlow.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.usecase.AddTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetTransactionByIdUseCase
import com.example.hisabledger.util.RecurringCalculator
import com.example.hisabledger.util.optionalStringArg
import com.example.hisabledger.util.parseAmount
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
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
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * SavedStateHandle supplies the contactId, transactionId and batch navigation arguments, which are
 * read while the object is constructed.
 */
@HiltViewModel
class AddEditTransactionViewModel @Inject constructor(
    private val addTransactionUseCase: AddTransactionUseCase,
    private val getTransactionByIdUseCase: GetTransactionByIdUseCase,
    getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val recurringRepository: RecurringRepository,
    private val contactRepository: ContactRepository,
    private val savedStateHandle: SavedStateHandle,
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    private val _amount = MutableStateFlow("")
    val amount: StateFlow<String> = _amount.asStateFlow()

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description.asStateFlow()

    private val _transactionType = MutableStateFlow(TransactionType.LEND)
    val transactionType: StateFlow<TransactionType> = _transactionType.asStateFlow()

    /**
     * Defaults to the moment the view model is created; in edit mode init replaces it with the
     * stored date.
     */
    private val _date = MutableStateFlow(System.currentTimeMillis())
    val date: StateFlow<Long> = _date.asStateFlow()

    private val _dueDate = MutableStateFlow<Long?>(null)
    val dueDate: StateFlow<Long?> = _dueDate.asStateFlow()

    /**
     * The literal starting value doubles as the marker init checks before applying the user's
     * saved default currency, so changing it here also changes that check.
     */
    private val _currency = MutableStateFlow("SAR")
    val currency: StateFlow<String> = _currency.asStateFlow()

    private val _attachmentUri = MutableStateFlow<String?>(null)
    val attachmentUri: StateFlow<String?> = _attachmentUri.asStateFlow()

    private val _isEditing = MutableStateFlow(false)
    val isEditing: StateFlow<Boolean> = _isEditing.asStateFlow()

    private val _isBatchMode = MutableStateFlow(false)
    val isBatchMode: StateFlow<Boolean> = _isBatchMode.asStateFlow()

    // يبدأ بقيمة contactId القادمة من التنقل إن وُجدت، ثم يتغيّر عند اختيار جهة من القائمة
    private val _selectedContactId = MutableStateFlow<String?>(
        optionalStringArg(savedStateHandle, "contactId")
            ?.takeIf { it != "-1" && it.isNotBlank() }
    )
    val selectedContactId: StateFlow<String?> = _selectedContactId.asStateFlow()

    /** قائمة الجهات المتاحة */
    val contacts: StateFlow<List<Contact>> = contactRepository.getContacts()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * These recurring-rule fields are read only by the batch-mode branch of saveTransaction; a
     * single transaction ignores them.
     */
    private val _startDateIso = MutableStateFlow(RecurringCalculator.todayIso())
    val startDateIso: StateFlow<String> = _startDateIso.asStateFlow()

    private val _endDateIso = MutableStateFlow<String?>(null)
    val endDateIso: StateFlow<String?> = _endDateIso.asStateFlow()

    /**
     * Passed unchanged as the rule's freq string, so it must be a value the recurring code
     * understands.
     */
    private val _frequency = MutableStateFlow("daily")
    val frequency: StateFlow<String> = _frequency.asStateFlow()

    // رموز العملات المتاحة، مع إضافة العملة الحالية في المقدمة إن لم تكن ضمنها
    val currencies: StateFlow<List<String>> = combine(
        getAllCurrenciesUseCase().map { list -> list.map { it.code } },
        _currency
    ) { currencyList, current ->
        if (current.isNotBlank() && current !in currencyList) {
            // Keeps the selected currency listed even if it is missing from the catalogue, e.g.
            // current "XYZ" with codes [USD, EUR] gives [XYZ, USD, EUR]; a blank current code is
            // never added.
            listOf(current) + currencyList
        } else {
            currencyList
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Subscribers see the "DD/MM/YYYY" default until the settings store emits its first value.
     */
    val dateFormatPreference: StateFlow<String> = settingsDataStore.dateFormat
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "DD/MM/YYYY")

    /**
     * Set only by init in edit mode; saveTransaction reuses them so an edited transaction keeps
     * its id, creation time and deletion marker. For a new entry the id stays null and deletedAt
     * stays null.
     */
    private var currentTransactionId: String? = null
    private var originalDate: Long = 0
    private var originalCreatedAt: Long = 0
    private var originalDeletedAt: Long? = null

    /**
     * With no replay or buffer, an event emitted while nothing is collecting is dropped rather
     * than queued.
     */
    private val _eventFlow = MutableSharedFlow<UiEvent>()
    val eventFlow: SharedFlow<UiEvent> = _eventFlow.asSharedFlow()

    /**
     * A label that is blank in settings is left out, so its TransactionType has no entry in the
     * map.
     */
    val customLabels: StateFlow<Map<TransactionType, String>> = combine(
        settingsDataStore.transactionLabelLend,
        settingsDataStore.transactionLabelBorrow,
        settingsDataStore.transactionLabelMakePayment,
        settingsDataStore.transactionLabelReceivePayment
    ) { lend, borrow, mp, rp ->
        buildMap {
            if (!lend.isNullOrBlank()) put(TransactionType.LEND, lend)
            if (!borrow.isNullOrBlank()) put(TransactionType.BORROW, borrow)
            if (mp.isNotBlank()) put(TransactionType.MAKE_PAYMENT, mp)
            if (rp.isNotBlank()) put(TransactionType.RECEIVE_PAYMENT, rp)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    init {
        // تفعيل وضع الدُفعة عند تمرير batch=true عبر التنقل
        val batchFromNav = savedStateHandle.get<Boolean>("batch") ?: false
        // A missing batch argument counts as false, and this line can only switch batch mode on,
        // never off.
        if (batchFromNav) _isBatchMode.value = true

        viewModelScope.launch {
            // تحميل العملة المفضلة من الإعدادات
            val defaultCurrency = settingsDataStore.selectedCurrency.first()
            // The saved default replaces the currency only while it still holds the initial value
            // and the setting is non-empty.
            if (_currency.value == "SAR" && !defaultCurrency.isNullOrEmpty()) {
                _currency.value = defaultCurrency
            }

            val transactionId = optionalStringArg(savedStateHandle, "transactionId")
            // A null id or "-1" means a new transaction, so the fields keep their defaults.
            if (transactionId != null && transactionId != "-1") {
                _isEditing.value = true
                currentTransactionId = transactionId
                val transaction = getTransactionByIdUseCase(transactionId)
                // If no transaction is found, isEditing and currentTransactionId stay set while
                // the fields keep their defaults.
                transaction?.let {
                    // نترك الخانة فارغة عندما يكون المبلغ 0
                    _amount.value = if (it.amount == 0.0) "" else it.amount.toString()
                    _description.value = it.description ?: ""
                    _transactionType.value = it.type
                    _date.value = it.date
                    _dueDate.value = it.dueDate
                    // Runs after the default-currency step, so the stored transaction's currency
                    // always wins in edit mode.
                    _currency.value = it.currency
                    _attachmentUri.value = it.attachmentUrl
                    if (_selectedContactId.value == null) _selectedContactId.value = it.contactId
                    originalDate = it.date
                    originalCreatedAt = it.createdAt
                    originalDeletedAt = it.deletedAt
                }
            }
        }
    }

    /** تحديد جهة يدوياً من قبل المستخدم */
    fun onContactSelected(id: String) { _selectedContactId.value = id }

    fun onAmountChange(newAmount: String) { _amount.value = newAmount }
    fun onDescriptionChange(newDescription: String) { _description.value = newDescription }
    fun onTransactionTypeChange(newType: TransactionType) { _transactionType.value = newType }
    fun onDateChange(newDate: Long) { _date.value = newDate }
    fun onDueDateChange(newDueDate: Long?) { _dueDate.value = newDueDate }
    fun onCurrencyChange(newCurrency: String) { _currency.value = newCurrency }
    fun onAttachmentSelected(uri: String?) { _attachmentUri.value = uri }
    fun onBatchModeChange(isBatch: Boolean) { _isBatchMode.value = isBatch }
    fun onStartDateIsoChange(date: String) { _startDateIso.value = date }
    fun onEndDateIsoChange(date: String?) { _endDateIso.value = date }
    fun onFrequencyChange(freq: String) { _frequency.value = freq }

    /**
     * Validation runs in order, contact first, then amount; the first failure shows a snackbar and
     * nothing is written. The write branch depends only on batch mode, not on isEditing.
     */
    fun saveTransaction() {
        viewModelScope.launch {
            val effectiveContactId = _selectedContactId.value
                ?.takeIf { it.isNotBlank() && it != "-1" }
            if (effectiveContactId.isNullOrBlank()) {
                _eventFlow.emit(UiEvent.ShowSnackbar("خطأ: لم يتم تحديد جهة الاتصال"))
                return@launch
            }

            val amountDouble = parseAmount(amount.value)
            // Rejects a null parse, zero or negative values and NaN or infinity, e.g. "0" gives
            // 0.0 and fails the <= 0 check.
            if (amountDouble == null || amountDouble <= 0 || !amountDouble.isFinite()) {
                _eventFlow.emit(UiEvent.ShowSnackbar("الرجاء إدخال مبلغ صحيح"))
                return@launch
            }

            // وضع الدُفعة: نحفظ قاعدة متكررة بدلاً من معاملة مفردة
            if (_isBatchMode.value) {
                val batchTitle = description.value.ifBlank { "معاملات مجمّعة" }
                // Rules store only two directions: BORROW and RECEIVE_PAYMENT map to "BORROW",
                // while LEND and MAKE_PAYMENT map to "LEND".
                val batchType = if (transactionType.value == TransactionType.BORROW ||
                    transactionType.value == TransactionType.RECEIVE_PAYMENT
                ) "BORROW" else "LEND"
                // Each save creates a new enabled rule with a random id, using the description or
                // a default title, and the currency upper-cased; the single-transaction branch
                // keeps the currency's original case.
                val rule = RecurringRule(
                    id = UUID.randomUUID().toString(),
                    contactId = effectiveContactId,
                    title = batchTitle,
                    amountDefault = amountDouble,
                    currency = currency.value.uppercase(),
                    type = batchType,
                    frequency = _frequency.value,
                    startDate = _startDateIso.value,
                    endDate = _endDateIso.value,
                    active = true,
                    createdAt = System.currentTimeMillis()
                )
                recurringRepository.insertRecurringRule(rule)
            } else {
                // In edit mode the loaded id and original createdAt are reused; otherwise a random
                // UUID and the current time are used. An empty description is stored as null.
                val transaction = Transaction(
                    id = currentTransactionId ?: UUID.randomUUID().toString(),
                    contactId = effectiveContactId,
                    amount = amountDouble,
                    currency = currency.value,
                    type = transactionType.value,
                    date = date.value,
                    dueDate = dueDate.value,
                    description = description.value.takeIf { it.isNotEmpty() },
                    attachmentUrl = attachmentUri.value,
                    createdAt = if (currentTransactionId != null) originalCreatedAt else System.currentTimeMillis(),
                    deletedAt = originalDeletedAt
                )
                addTransactionUseCase(transaction)
            }
            // Reached only after the rule or transaction write returns, so the screen learns of
            // success only once the data has been handed off.
            _eventFlow.emit(UiEvent.SaveTransaction)
        }
    }
}
