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
import kotlinx.coroutines.flow.map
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
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository,
    private val settingsDataStore: SettingsDataStore,
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository,
    private val projectRepository: ProjectRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    // ── رسائل الواجهة ─────────────────────────────────────────────────────
    private val _uiMessage = MutableSharedFlow<String>()
    /**
     * The shared flow has no replay and no buffer. A message emitted while no collector is active
     * is dropped, and emit waits until the active collectors have received it.
     */
    val uiMessage: SharedFlow<String> = _uiMessage.asSharedFlow()

    // ── إعدادات عامة ─────────────────────────────────────────────────────
    val dateFormatPreference: StateFlow<String> = settingsDataStore.getDateFormat()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "DD/MM/YYYY")

    val customLabels: StateFlow<Map<TransactionType, String>> = settingsDataStore.getCustomLabelsFlow()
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
    private val _allTransactions = MutableStateFlow<List<Transaction>>(emptyList())

    // ── القواعد المتكررة لبناء السجلات الافتراضية ────────────────────────
    private val _recurringRules = MutableStateFlow<List<RecurringRule>>(emptyList())

    // ── العملة المختارة ───────────────────────────────────────────────────
    private val _selectedCurrency = MutableStateFlow("YER")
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
    ) { sales, allItems, products -> buildSaleMovementInfoByTransactionId(sales, allItems, products) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /** خريطة transaction_id → sale_id. */
    val saleIdByTransactionId: StateFlow<Map<String, Long>> = saleInfoByTransactionId
        .map { m -> m.mapValues { it.value.saleId } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Counts are built from the full transaction list for the selected currency, not from the
     * tab-filtered list, so every tab shows its count whichever tab is open. Deleted rows are
     * excluded. For example, three live entries in the currency, two of them of one filter's type,
     * give ALL → 3 and that filter → 2.
     */
    val tabCounts: StateFlow<Map<TransactionFilter, Int>> =
        combine(_allTransactions, _selectedCurrency) { transactions, currency ->
            val forCurrency = transactions.filter { !it.isDeleted && it.currency == currency }
            // Every enum entry gets a key, so a type with no transactions maps to 0 and is never
            // missing from the map.
            TransactionFilter.entries.associateWith { filter ->
                if (filter == TransactionFilter.ALL) {
                    forCurrency.size
                } else {
                    forCurrency.count { it.type == filter.type }
                }
            }
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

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
            currencyChoices(usedCurrencies, allCurrencies)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), currencyChoices(emptyList()))

    /**
     * A transaction is shown only if all three hold: it is not deleted, it is in the selected
     * currency, and the tab is ALL or its type equals the tab's type.
     */
    val transactions: StateFlow<List<Transaction>> = combine(
        _allTransactions,
        _selectedCurrency,
        _selectedTab
    ) { list, currency, tab ->
        list.filter { t ->
            !t.isDeleted &&
                t.currency == currency &&
                (tab == TransactionFilter.ALL || t.type == tab.type)
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The balance covers every currency at once and ignores the tab and the currency filter. The
     * recurring rules are passed in with the non-deleted transactions, so they can affect the
     * totals.
     */
    val balance: StateFlow<Map<String, Double>> = combine(_allTransactions, _recurringRules) { transactions, rules ->
        calculateBalanceByCurrency(transactions.filterNot { it.isDeleted }, rules)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /** قائمة الدفعات الشهرية المتكررة. */
    val monthlyBatches: StateFlow<List<MonthlyBatchRow>> = _recurringRules
        .map { rules -> rules.toMonthlyBatchRows() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── بناء قائمة المجموعات الشهرية (مع الدفعات الافتراضية) ─────────────
    val monthGroups: StateFlow<List<MonthGroupUiModel>> = combine(
        transactions,
        monthlyBatches,
        _selectedCurrency,
        _selectedTab
    ) { txns, batches, currency, tab ->
        // استخرج السجلات المُنشأة بالفعل (لمنع التكرار)
        val existingBatchKeys = txns
            .filter { it.recurringRuleId != null }
            .mapTo(mutableSetOf()) { txn ->
                val cal = java.util.Calendar.getInstance().apply { timeInMillis = txn.date }
                // The filter above guarantees a non-null id. The key is (rule id, year, Calendar
                // month, which counts from 0 for January) in the device's default time zone, and
                // it marks months where a rule already produced a real transaction, so no virtual
                // entry is built for them.
                Triple(txn.recurringRuleId as String, cal[java.util.Calendar.YEAR], cal[java.util.Calendar.MONTH])
            }
        // سجلات افتراضية للأشهر غير المُغطّاة بعد
        val virtualDefs = virtualBatchTransactions(batches, existingBatchKeys)
        // Groups exist only for months that have at least one visible transaction. A virtual entry
        // whose month has no such transaction is looked up by no group and is not shown.
        val buckets = txns.groupBy { txn -> monthYearKey(txn.date) }
        // Each group's virtual entries are found through buildRecurringSectionKey of its month
        // key, so that key must match the keys virtualBatchTransactions produces.
        buckets.map { (monthYear, monthTxns) ->
            val recurringKey = buildRecurringSectionKey(monthYear)
            val (rBatchId, rBatchSize) = recurringBatchGroup(monthTxns)
            // The summary leaves out PAYMENT_RECEIVED rows but still uses the month's real
            // transactions. Virtual entries are never counted in it.
            MonthGroupUiModel(
                monthYear = monthYear,
                formattedTitle = humanReadableMonth(monthYear),
                transactions = buildSyntheticBatchTransactions(monthTxns, rBatchId, rBatchSize, ""),
                virtualTransactions = virtualDefs[recurringKey] ?: emptyList(),
                summary = summarise(monthTxns.filterNot { it.type == TransactionType.PAYMENT_RECEIVED })
            )
        }.sortedByDescending { it.monthYear }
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
                settingsDataStore.getDisplayCurrencyChoice(),
                ledgerCurrencyCodes,
                supportedCurrencies,
            ) { selected, ledgerCurrencies, choices ->
                resolveDisplayCurrency(selected, ledgerCurrencies + choices)
            }
                .distinctUntilChanged()
                .collect { _selectedCurrency.value = it }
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
                    .onEach { fetched -> _allTransactions.value = fetched }
                    .launchIn(viewModelScope)

                // 3. القواعد المتكررة لهذا العميل (لبناء السجلات الافتراضية)
                recurringRepository.getRecurringRulesForContact(contactId)
                    .onEach { rules -> _recurringRules.value = rules }
                    .launchIn(viewModelScope)
            }
        }
    }

    // ── دوال التفاعل ─────────────────────────────────────────────────────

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
            // A negative net posts PAYMENT_RECEIVED and a positive net posts PAYMENT_SENT. For
            // example, a net of -250.0 posts PAYMENT_RECEIVED for 250.0.
            val type = if (net < 0) TransactionType.PAYMENT_RECEIVED else TransactionType.PAYMENT_SENT
            // A failed insert is caught here, so it reaches the user as a message and is logged
            // instead of escaping the coroutine.
            runCatching {
                val now = System.currentTimeMillis()
                transactionRepository.insertTransaction(
                    contactId = cid,
                    type = type,
                    amount = kotlin.math.abs(net),
                    currency = currency.uppercase(Locale.US),
                    note = description,
                    date = now
                )
            }.onFailure {
                // Emitted before logging, and subject to the same drop-when-no-collector rule as
                // every uiMessage.
                _uiMessage.emit("تعذر تصفية الحساب، يُرجى المحاولة مرة أخرى")
                Log.e("ContactDetailsVM", "Failed to settle balance currency=$currency", it)
            }
        }
    }

}
