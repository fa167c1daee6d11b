/*
 * Backs the home screen by turning repository, settings and use-case flows into StateFlows the UI
 * collects, and by passing user actions back to the settings store and repositories. Most outputs
 * hang off two inputs, the resolved display currency and the section filter, which together drive
 * the contact query. The search text, debt filter and sort option then narrow and order that list
 * for homeContacts and its per-filter counts. Every derived flow uses WhileSubscribed(5000), so
 * upstream work stops five seconds after the last collector leaves and restarts from current
 * upstream values. Construction launches two IO jobs: seeding the default section, and a sync
 * whose end clears isLoading.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.ledger.currencyChoices
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.moveHomeSection
import com.example.hisabledger.domain.monetization.AdPlacement
import com.example.hisabledger.domain.monetization.AdSelector
import com.example.hisabledger.domain.monetization.Feature
import com.example.hisabledger.domain.monetization.FeatureGate
import com.example.hisabledger.domain.monetization.LimitCheckResult
import com.example.hisabledger.domain.repository.MonetizationRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.usecase.DashboardData
import com.example.hisabledger.domain.usecase.DeleteContactsUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.domain.usecase.GetSectionSummariesUseCase
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.SyncContactsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every dependency is injected by Hilt. The public StateFlows are read-only views, and all writes
 * go through the functions at the end of the class.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    internal val getContactSummariesUseCase: GetContactSummariesUseCase,
    internal val getSectionSummariesUseCase: GetSectionSummariesUseCase,
    private val sectionRepository: SectionRepository,
    internal val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository,
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository,
    private val settingsDataStore: SettingsDataStore,
    private val syncContactsUseCase: SyncContactsUseCase,
    private val syncAllTransactionsUseCase: SyncAllTransactionsUseCase,
    private val deleteContactsUseCase: DeleteContactsUseCase,
    private val getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val featureGate: FeatureGate,
    private val monetizationRepository: MonetizationRepository
) : ViewModel() {

    // Search text
    private val _searchText = MutableStateFlow("")
    val searchText = _searchText.asStateFlow()

    // Multi-select mode
    private val _isMultiSelectMode = MutableStateFlow(false)
    val isMultiSelectMode = _isMultiSelectMode.asStateFlow()
    /**
     * A set, so toggling the same ID twice removes it again. It only changes through
     * toggleContactSelection and exitMultiSelectMode.
     */
    private val _selectedContacts = MutableStateFlow<Set<String>>(emptySet())
    val selectedContacts = _selectedContacts.asStateFlow()

    // Loading state for sync
    private val _isLoading = MutableStateFlow(true)
    /**
     * Starts true so the UI shows loading from the first frame until the sync in init finishes or
     * fails.
     */
    val isLoading = _isLoading.asStateFlow()

    // Section filter
    private val _selectedSectionFilter = MutableStateFlow<Long?>(null) // null = all
    /**
     * Null means every section is shown. onSelectSection flips this between null and a single
     * section ID.
     */
    val selectedSectionFilter = _selectedSectionFilter.asStateFlow()

    /**
     * Until the store emits, collectors see no custom labels and the financial summary as enabled.
     */
    val customLabels = settingsDataStore.customLabelsFlow.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())
    val isFinancialSummaryEnabled = settingsDataStore.financialSummaryEnabled.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    val sections = sectionRepository.getSections().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Currency Selection
    private val ledgerCurrencyCodes = combine(
        transactionRepository.getLedgerCurrencyCodes(),
        recurringRepository.getAllActiveRecurringRules()
    ) { ledgerCodes, rules ->
        ledgerCurrencyCodes(ledgerCodes, rules)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Codes managed in settings. currencyChoices merges them with the ledger codes, which are the
     * transaction codes plus the upper-cased codes of active recurring rules, with blank codes
     * dropped.
     */
    private val settingsCurrencyCodes = getAllCurrenciesUseCase()
        .currenciesInUseUpper()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Common codes first, then the settings codes, then the ledger codes, less the hidden set. The
     * initial value is built from an empty list, so collectors never see null.
     */
    val currencyChoices = combine(
        ledgerCurrencyCodes,
        settingsCurrencyCodes,
        settingsDataStore.hiddenCurrencies
    ) { ledgerCurrencies, availableCurrencies, hidden ->
        homeCurrencyChoices(ledgerCurrencies, availableCurrencies, hidden)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        currencyChoices(emptyList())
    )

    /**
     * Resolves the stored preference against the codes in use and the available choices. "YER" is
     * only what collectors see before the first combination emits. Recent activity, the contact
     * query and section summaries all key off this value, so changing it re-queries each of them.
     */
    val selectedCurrencyCode = combine(
        settingsDataStore.displayCurrencyChoice,
        ledgerCurrencyCodes,
        currencyChoices
    ) { preference, activeCurrencies, choices ->
        selectedCurrencyCode(preference, activeCurrencies, choices)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "YER")

    /**
     * Per-currency balances from transactions, enriched by the helper with hints from active
     * recurring rules.
     */
    val currencyBalances = combine(
        transactionRepository.getCurrencyBalances(),
        recurringRepository.getAllActiveRecurringRules()
    ) { balances, recurringRules ->
        currencyBalances(balances, recurringRules)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * flatMapLatest cancels the query for the previous currency when the code changes, so stale
     * results cannot arrive late.
     */
    val recentActivity = selectedCurrencyCode.flatMapLatest { code ->
        recentActivityFlow(code)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Lists the net of every currency except the selected one. For example, balances USD 50
     * and YER -20 with YER selected give [(USD, 50.0)].
     */
    val otherCurrencyTotals = combine(
        currencyBalances,
        selectedCurrencyCode
    ) { balances, selectedCode ->
        otherCurrencyTotals(balances, selectedCode)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Initializers and init blocks run in declaration order, so this block can only see fields
     * declared above it. _isLoading is one of those fields.
     */
    init {
        // Ensure "General" is renamed to "عام" in existing DB
        viewModelScope.launch(Dispatchers.IO) {
            // Section ID 1 serves as the default section. A missing row is inserted with that
            // fixed ID and the "person" icon.
            val general = sectionRepository.getSectionById(1)
            if (general == null) {
                // No default section yet, so insert it.
                sectionRepository.insertSection(
                    Section(1, "عام", "person")
                )
            } else if (general.name == "General") {
                // copy keeps the ID and icon and changes only the name. Any name other than
                // "General" is left as the user set it.
                sectionRepository.updateSection(general.copy(name = "عام"))
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Transactions sync only after the contact sync returns normally. If the contact
                // sync throws, the transaction sync is never reached.
                syncContactsUseCase()
                syncAllTransactionsUseCase()
            } finally {
                // Always clear the loading flag, even if a sync throws.
                _isLoading.value = false
            }
        }
    }

    // Emit summaries
    private val rawContacts = combine(
        selectedCurrencyCode,
        _selectedSectionFilter
    ) { code, sectionId ->
        rawContacts(code, sectionId)
    }.flatMapLatest { currencyAndSection ->
        contactSummariesFlow(currencyAndSection)
    }

    /**
     * The contact list is re-queried for the selected section whenever the currency or section
     * changes; each summary holds the contact's balance in the selected currency.
     */
    val dashboardData = rawContacts.dashboardData().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Builds one DashboardData per currency. It is recomputed whenever balances, the filtered
     * contacts or the currency choices change.
     */
    val dashboardDataByCurrency: StateFlow<Map<String, DashboardData>> = combine(
        currencyBalances,
        rawContacts,
        currencyChoices
    ) { balances, contacts, choices ->
        dashboardDataByCurrency(balances, contacts, choices)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Collectors see an empty SalesHomeOverview until both the sales and product flows have
     * emitted.
     */
    val salesOverview = combine(
        saleRepository.observeSales(),
        productRepository.observeProducts()
    ) { sales, products ->
        salesOverview(sales, products)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        SalesHomeOverview()
    )

    /**
     * moveHomeSectionUp and moveHomeSectionDown read .value, which is the last emitted order, or
     * DEFAULT_ORDER if this flow has not been collected yet.
     */
    val homeSectionsOrder = settingsDataStore.homeSectionsOrder.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        HomeSectionType.DEFAULT_ORDER
    )

    val hiddenHomeSections = settingsDataStore.homeHiddenSections.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptySet()
    )

    /**
     * Until the store emits, contacts are sorted by recent activity.
     */
    val contactSortOption = settingsDataStore.contactSortOption.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        ContactSortOption.RECENT_ACTIVITY
    )

    /**
     * Held only in memory, unlike the sort option, so it returns to ALL when the ViewModel is
     * recreated.
     */
    private val _debtFilter = MutableStateFlow(DebtFilter.ALL)
    val debtFilter = _debtFilter.asStateFlow()
    /**
     * A blank query keeps the whole list. Otherwise the name matches case-insensitively, so "ali"
     * matches "Ali" and "Khalid", and the phone as a plain substring.
     */
    val contacts = combine(rawContacts, _searchText) { list, query ->
        searchContacts(list, query)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Pairs each searched contact with its nets in the other currencies and its overall side.
     */
    private val allHomeContacts = combine(
        contacts,
        currencyBalances,
        selectedCurrencyCode
    ) { contacts, balances, selectedCode ->
        allHomeContacts(contacts, balances, selectedCode)
    }

    /**
     * Every DebtFilter value gets a key, including those with a count of 0, matching what
     * homeContacts would show for that filter.
     */
    val debtFilterCounts = allHomeContacts
        .filterCounts()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyMap())

    /**
     * Filtering happens before sorting.
     */
    val homeContacts = combine(
        allHomeContacts,
        _debtFilter,
        contactSortOption
    ) { contacts, filter, sortOption ->
        homeContacts(contacts, filter, sortOption)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Section summaries
    val sectionSummaries = selectedCurrencyCode.flatMapLatest { code ->
        sectionSummariesFlow(code)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Impression counts kept for this ViewModel's lifetime. AdSelector sees a new impression at
     * once, without waiting on the repository.
     */
    private val localAdImpressions = MutableStateFlow<Map<String, Int>>(emptyMap())

    /**
     * Re-selects an ad whenever the ad list, the gate state or the local counts change. Collectors
     * see null until the first selection.
     */
    val homeAd = combine(
        monetizationRepository.observeInternalAds(),
        featureGate.state,
        localAdImpressions
    ) { ads, state, impressions ->
        AdSelector.selectAd(
            ads = ads,
            placement = AdPlacement.HOME_CARD,
            isAdFree = featureGate.isEnabled(Feature.AD_FREE),
            localImpressions = impressions
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /** The home list's rows as HomeScreenContent pages them, and its scroll position. */
    val pagedContacts = homeContacts.map { PagingData.from(it) }
    val listState = LazyListState()

    /** Layout mode and density live for this ViewModel; the theme and section order are stored settings. */
    private val _layout = MutableStateFlow(HomeUiState())
    val uiState = combine(_layout, settingsDataStore.darkModeEnabled, homeSectionsOrder, _isLoading) { layout, dark, order, loading ->
        layout.copy(theme = dark, tabOrder = order, isRefreshing = loading)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), HomeUiState())

    fun onThemeChange(dark: Boolean) {
        viewModelScope.launch { settingsDataStore.setDarkModeEnabled(dark) }
    }

    fun onDensityChange(density: HomeDensity) = _layout.update { it.copy(density = density) }

    fun onLayoutModeChange(mode: HomeLayoutMode) = _layout.update { it.copy(layoutMode = mode) }

    fun onTabOrderChange(order: List<HomeSectionType>) {
        viewModelScope.launch { settingsDataStore.setHomeSectionsOrder(order) }
    }

    /** A long press (or a tap while selecting) starts selecting and toggles the contact. */
    fun toggleSelection(contactId: String) {
        enterMultiSelectMode()
        toggleContactSelection(contactId)
    }

    fun onSelectSection(sectionId: Long) {
        // Tapping the active section clears the filter. With filter 3, tapping 3 gives null and
        // tapping 5 gives 5.
        _selectedSectionFilter.update { if (it == sectionId) null else sectionId }
    }

    fun onDebtFilterSelected(filter: DebtFilter) {
        _debtFilter.value = filter
    }

    fun onContactSortSelected(option: ContactSortOption) {
        // Only persists the choice. contactSortOption then picks it up through the store flow.
        viewModelScope.launch {
            settingsDataStore.setContactSortOption(option)
        }
    }

    fun moveHomeSectionUp(section: HomeSectionType) {
        viewModelScope.launch {
            // The -1 step moves the section one place earlier in the current order.
            settingsDataStore.setHomeSectionsOrder(
                moveHomeSection(homeSectionsOrder.value, section, -1)
            )
        }
    }

    fun moveHomeSectionDown(section: HomeSectionType) {
        viewModelScope.launch {
            // The +1 step moves the section one place later in the current order.
            settingsDataStore.setHomeSectionsOrder(
                moveHomeSection(homeSectionsOrder.value, section, 1)
            )
        }
    }

    fun toggleHomeSectionVisibility(section: HomeSectionType, visible: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setHomeSectionVisibility(section, visible)
        }
    }

    fun resetHomeLayout() {
        viewModelScope.launch {
            settingsDataStore.resetHomeLayout()
        }
    }

    fun onSearchTextChange(text: String) {
        _searchText.value = text
    }

    fun onCurrencySelected(code: String) {
        viewModelScope.launch {
            // Codes are stored trimmed and upper-cased with Locale.US, so device locales with
            // special case rules, such as Turkish dotted i, do not alter them.
            settingsDataStore.setSelectedCurrency(code.trim().uppercase(Locale.US))
        }
    }

    fun toggleContactSelection(contactId: String) {
        // A new set is published instead of mutating the current one in place, because StateFlow
        // emits only when the value is unequal to the previous one.
        val current = _selectedContacts.value.toMutableSet()
        if (current.contains(contactId)) current.remove(contactId) else current.add(contactId)
        _selectedContacts.value = current
        // Removing the last selected ID leaves multi-select mode. Adding an ID never enters it;
        // that only happens through enterMultiSelectMode.
        if (current.isEmpty()) _isMultiSelectMode.value = false
    }

    fun enterMultiSelectMode() { _isMultiSelectMode.value = true }

    fun exitMultiSelectMode() {
        _isMultiSelectMode.value = false
        _selectedContacts.value = emptySet()
    }

    fun deleteSelectedContacts() {
        viewModelScope.launch {
            // The selection is read when the coroutine runs. The mode is exited only after the
            // delete returns, so a throwing delete leaves the selection in place.
            deleteContactsUseCase(_selectedContacts.value.toList())
            exitMultiSelectMode()
        }
    }

    fun onAdImpression(adId: String) {
        // The first impression of an ad sets its count to 1, and the next raises it to 2. The
        // local update is synchronous, while the repository write is launched separately.
        localAdImpressions.update { current ->
            current + (adId to (current[adId] ?: 0) + 1)
        }
        viewModelScope.launch { monetizationRepository.recordAdImpression(adId) }
    }

    fun onAdClick(adId: String) {
        viewModelScope.launch { monetizationRepository.recordAdClick(adId) }
    }

    // One row per contact whatever the currency, so the currency given doesn't change the count.
    private val contactCount = getContactSummariesUseCase(currency = "").map { it.size }
        .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    fun checkCanAddContact(): LimitCheckResult {
        // The count is every contact the user has, whatever the search and the section filter.
        return featureGate.checkLimit(Feature.CONTACTS, contactCount.value)
    }
}
