/*
 * Drives the contact details screen for one contact, whose id comes from the navigation arguments.
 * Two init blocks start the work: one loads the contact, its section, its transactions and its
 * recurring rules into private state flows, and the other keeps the selected currency in line with
 * stored settings and the currencies in use. Public flows derive from that shared state by
 * combining it with the selected currency and tab: the filtered list, tab counts, balances per
 * currency, and month groups that include virtual recurring entries. User actions change the
 * currency or tab, delete a transaction only when no sale or project record is linked to it, or
 * post a settling payment. Errors and refusals reach the UI as one-off messages through uiMessage.
 */
package com.example.hisabledger.ui.contactdetails

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.ledger.currencyChoices
import com.example.hisabledger.domain.ledger.effectiveSectionId
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.domain.usecase.GetSectionByIdUseCase
import com.example.hisabledger.domain.usecase.GetTransactionsForContactUseCase
import com.example.hisabledger.ui.components.MonthGroupUiModel
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.optionalStringArg
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Property initializers and the two init blocks run in declaration order, so every flow that an
 * init block reads is declared above that block.
 */
@HiltViewModel
class ContactDetailsViewModel @Inject constructor(
    private val getContactByIdUseCase: GetContactByIdUseCase,
    private val getTransactionsForContactUseCase: GetTransactionsForContactUseCase,
    private val deleteTransactionUseCase: DeleteTransactionUseCase,
    private val getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val getSectionByIdUseCase: GetSectionByIdUseCase,
    internal val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository,
    private val settingsDataStore: SettingsDataStore,
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository,
    private val projectRepository: ProjectRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    // ── رسائل الواجهة ─────────────────────────────────────────────────────
    internal val _uiMessage = MutableSharedFlow<String>()
    /**
     * The shared flow has no replay and no buffer. A message emitted while no collector is active
     * is dropped, and emit waits until the active collectors have received it.
     */
    val uiMessage: SharedFlow<String> = _uiMessage.asSharedFlow()

    // ── إعدادات عامة ─────────────────────────────────────────────────────
    val dateFormatPreference: StateFlow<String> = settingsDataStore.dateFormat
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "DD/MM/YYYY")

    val customLabels: StateFlow<Map<TransactionType, String>> = settingsDataStore.customLabelsFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    // ── بيانات العميل والقسم ─────────────────────────────────────────────
    private val _contact = MutableStateFlow<Contact?>(null)
    /**
     * Stays null until the load in init finishes, and stays null if no contact matches the id.
     */
    val contact: StateFlow<Contact?> = _contact.asStateFlow()

    private val _section = MutableStateFlow<Section?>(null)
    /**
     * Set only when the contact was found, so it stays null whenever contact is null.
     */
    val section: StateFlow<Section?> = _section.asStateFlow()

    // ── جلب المعاملات ────────────────────────────────────────────────────
    internal val _allTransactions = MutableStateFlow<List<Transaction>>(emptyList())

    // ── القواعد المتكررة لبناء السجلات الافتراضية ────────────────────────
    internal val _recurringRules = MutableStateFlow<List<RecurringRule>>(emptyList())

    // ── العملة المختارة ───────────────────────────────────────────────────
    internal val _selectedCurrency = MutableStateFlow("YER")
    /**
     * Starts as "YER" and is then overwritten by the currency-resolving collector in the first
     * init block, or by onCurrencySelected.
     */
    val selectedCurrency: StateFlow<String> = _selectedCurrency.asStateFlow()

    // ── فلترة نوع العرض في قائمة معاملات العميل ──────────────────────────
    private val _selectedTab = MutableStateFlow(TransactionFilter.ALL)
    val selectedTab: StateFlow<TransactionFilter> = _selectedTab.asStateFlow()

    // ── رابط الفواتير ─────────────────────────────────────────────────────
    val saleInfoByTransactionId: StateFlow<Map<String, SaleMovementInfo>> = combine(
        saleRepository.observeSales(),
        saleRepository.observeAllSaleItems(),
        productRepository.observeProducts()
    ) { sales, allItems, products -> SaleInfoBuilder()(sales, allItems, products) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /** خريطة transaction_id → sale_id. */
    val saleIdByTransactionId: StateFlow<Map<String, Long>> = SaleIdsFlow(saleInfoByTransactionId)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Counts are built from the full transaction list for the selected currency, not from the
     * tab-filtered list, so every tab shows its count whichever tab is open. Deleted rows are
     * excluded. For example, three live entries in the currency, two of them of one filter's type,
     * give ALL → 3 and that filter → 2.
     */
    val tabCounts: StateFlow<Map<TransactionFilter, Int>> =
        combine(_allTransactions, _selectedCurrency, TabCountsCombiner::combine)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * While collected, provides the currency codes the repository reports for the ledger. It feeds
     * both supportedCurrencies and the display-currency resolution.
     */
    private val ledgerCurrencyCodes: StateFlow<List<String>> = transactionRepository.getLedgerCurrencyCodes()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Until both sources emit, the list comes from currencyChoices called with only an empty list.
     */
    val supportedCurrencies: StateFlow<List<String>> =
        combine(
            getAllCurrenciesUseCase(),
            ledgerCurrencyCodes,
        ) { allCurrencies, usedCurrencies ->
            SupportedCurrenciesCombiner.combine(allCurrencies, usedCurrencies)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), currencyChoices(emptyList()))

    /**
     * A transaction is shown only if both hold: it is in the selected currency, and the tab is ALL
     * or its type is one of the tab's two types. Deleted rows never reach the list.
     */
    val transactions: StateFlow<List<Transaction>> = combine(
        _allTransactions,
        _selectedCurrency,
        _selectedTab
    ) { list, currency, tab ->
        TransactionsCombiner.combine(list, currency, tab)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The balance covers every currency at once and ignores the tab and the currency filter. The
     * recurring rules are passed in with the non-deleted transactions, so they can affect the
     * totals.
     */
    val balance: StateFlow<Map<String, Double>> = combine(_allTransactions, _recurringRules) { transactions, rules ->
        BalanceCalculator()(transactions.filter { it.deletedAt == null }, rules)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /** قائمة الدفعات الشهرية المتكررة. */
    val monthlyBatches: StateFlow<List<MonthlyBatchRow>> = MonthlyBatchesFlow(_recurringRules)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── بناء قائمة المجموعات الشهرية (مع الدفعات الافتراضية) ─────────────
    val monthGroups: StateFlow<List<MonthGroupUiModel>> = combine(
        transactions,
        monthlyBatches,
        _selectedCurrency,
        _selectedTab
    ) { txns, batches, currency, tab ->
        // Batch rows stand for the recurring entries; only those in the selected currency that fit
        // the tab are grouped with the month's transactions.
        MonthGroupsBuilder()(txns, batches, currency, tab)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Each time the stored choice, the ledger codes or the choices emit, the display currency is
     * resolved again against the ledger codes joined with the choices. distinctUntilChanged writes
     * only a changed result, so a manual selection lasts until the resolved value itself changes.
     */
    init {
        // This collection lives as long as viewModelScope, so it keeps ledgerCurrencyCodes and
        // supportedCurrencies subscribed for the ViewModel's whole life.
        viewModelScope.launch {
            combine(
                settingsDataStore.displayCurrencyChoice,
                ledgerCurrencyCodes,
                supportedCurrencies,
            ) { selected, ledgerCurrencies, choices ->
                ResolveCurrencyFunction()(selected, ledgerCurrencies, choices)
            }
                .distinctUntilChanged()
                .collect(CurrencyCollector(this@ContactDetailsViewModel))
        }
    }

    // ── الدالة الرئيسية — تحميل البيانات ─────────────────────────────────
    init {
        // Without a contactId argument nothing is loaded, and every derived flow keeps its empty
        // initial value.
        val contactId = savedStateHandle.optionalStringArg("contactId")
        if (contactId != null) {
            viewModelScope.launch {
                // 1. بيانات العميل والقسم
                val fetchedContact = getContactByIdUseCase(contactId)
                // Assigned even when null, so the screen can tell "not found" apart only by the
                // load having finished.
                _contact.value   = fetchedContact
                if (fetchedContact != null) {
                    _section.value = getSectionByIdUseCase(effectiveSectionId(fetchedContact.sectionId))
                }

                // 2. المعاملات
                getTransactionsForContactUseCase.invoke(contactId)
                    .onEach(AllTransactionsUpdater(this@ContactDetailsViewModel)::invoke)
                    .launchIn(viewModelScope)

                // 3. القواعد المتكررة لهذا العميل (لبناء السجلات الافتراضية)
                recurringRepository.getRecurringRulesForContact(contactId)
                    .onEach(RecurringRulesUpdater(this@ContactDetailsViewModel)::invoke)
                    .launchIn(viewModelScope)
            }
        }
    }

    // ── دوال التفاعل ─────────────────────────────────────────────────────

    /** Reads the contact and its section again, as editing the contact from the ledger changes them. */
    fun reloadContact(contactId: String) {
        viewModelScope.launch {
            val fetchedContact = getContactByIdUseCase(contactId) ?: return@launch
            _contact.value = fetchedContact
            _section.value = getSectionByIdUseCase(effectiveSectionId(fetchedContact.sectionId))
        }
    }

    fun onCurrencySelected(currency: String) {
        // Matches the upper-case codes used as balance keys. For example, " yer " becomes "YER".
        val normalized = currency.trim().uppercase(Locale.US)
        _selectedCurrency.value = normalized
        // The in-memory selection changes at once and the setting is saved in the background. The
        // resolving collector may still replace it later if its resolved value changes.
        viewModelScope.launch { settingsDataStore.setSelectedCurrency(normalized) }
    }

    fun onTabSelected(tab: TransactionFilter) {
        _selectedTab.value = tab
    }

    /**
     * Four links are checked in turn: sale, project purchase, project return, project payment. The
     * first link found emits its message and ends the coroutine, and the delete use case runs only
     * when none is found.
     */
    fun deleteTransaction(transaction: Transaction) {
        viewModelScope.launch {
            // فاتورة مرتبطة → منع الحذف دون إلغاء الفاتورة من شاشة المبيعات
            val linkedSale = saleRepository.getSaleByTransactionId(transaction.id)
            if (linkedSale != null) {
                // Uses the sale's id so the user can find the invoice on the sales screen.
                _uiMessage.emit(
                    "لا يمكن حذف هذه المعاملة مباشرة لأنها مرتبطة بفاتورة مبيعات " +
                    "(#${linkedSale.id}). يُرجى إلغاء أو تعديل الفاتورة من شاشة المبيعات."
                )
                return@launch
            }
            // معاملة شراء موارد مشاريع مرتبطة
            val linkedPurchase = projectRepository.getPurchaseByTransactionId(transaction.id)
            if (linkedPurchase != null) {
                _uiMessage.emit(
                    "لا يمكن حذف هذه المعاملة مباشرة لأنها مرتبطة بفاتورة شراء مواد للمشروع " +
                    "(${linkedPurchase.itemName}). يُرجى إدارتها من شاشة تفاصيل المشروع."
                )
                return@launch
            }
            // معاملة مرتجع موارد مشاريع مرتبطة
            val linkedReturn = projectRepository.getReturnByTransactionId(transaction.id)
            if (linkedReturn != null) {
                _uiMessage.emit(
                    "لا يمكن حذف هذه المعاملة مباشرة لأنها مرتبطة بسجل مرتجع مواد " +
                    "(${linkedReturn.itemName}). يُرجى إدارتها من شاشة تفاصيل المشروع."
                )
                return@launch
            }
            // دفعة مشروع مرتبطة → منع الحذف دون إلغاء الدفعة من شاشة المشروع
            val linkedPayment = projectRepository.getPaymentByTransactionId(transaction.id)
            if (linkedPayment != null) {
                _uiMessage.emit(
                    "لا يمكن حذف هذه المعاملة مباشرة لأنها مرتبطة بدفعة مشروع. " +
                    "يُرجى إدارتها من شاشة تفاصيل المشروع."
                )
                return@launch
            }
            deleteTransactionUseCase.invoke(transaction.id)
        }
    }

    fun settleBalance(currency: String, description: String = "تصفية حساب") {
        // Falls back to the navigation argument when the contact has not loaded yet, and does
        // nothing when neither gives an id.
        val cid = _contact.value?.id ?: savedStateHandle.optionalStringArg("contactId") ?: return
        // Reads the cached value of balance, which is kept current only while something collects
        // it. A missing currency key counts as 0.0.
        val net = balance.value[currency.uppercase(Locale.US)] ?: 0.0
        // Amounts under one hundredth are treated as already settled. For example, a net of 0.004
        // returns without posting anything.
        if (kotlin.math.abs(net) < 0.01) return
        viewModelScope.launch {
            // A positive net (the contact owes) posts RECEIVE_PAYMENT and a negative net posts
            // MAKE_PAYMENT, both for the absolute amount. For example, a net of -250.0 posts
            // MAKE_PAYMENT for 250.0.
            // A failed insert is caught here, so it reaches the user as a message and is logged
            // instead of escaping the coroutine.
            runCatching {
                SettleBalanceAction(this@ContactDetailsViewModel, net, cid, currency, description)()
            }.onFailure {
                // Emitted before logging, and subject to the same drop-when-no-collector rule as
                // every uiMessage.
                _uiMessage.emit("تعذر تصفية الحساب، يُرجى المحاولة مرة أخرى")
                Log.e("ContactDetailsVM", "Failed to settle balance currency=$currency", it)
            }
        }
    }

}
