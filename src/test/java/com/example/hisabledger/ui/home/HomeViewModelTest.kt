/*
 * Builds HomeViewModel over the test graph's real repositories and use cases, plus a
 * FeatureGateImpl on the graph scope. It then checks the flows for contacts, filter counts,
 * dashboards, sales, sections and multi-select. Before each test the settings are reset and four
 * contacts are seeded. Their balances are ali +100 YER, badr -50 YER, camil 30 lent and 30
 * received for 0 YER, and dana +20 USD. Every view model is stored under a fresh home key. Flows
 * are polled with await, or first inside a timeout, because the database and settings update them
 * asynchronously.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.data.remote.monetization.FeatureGateImpl
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.security.RuntimeSignatureVerifier
import com.example.hisabledger.domain.usecase.DashboardData
import com.example.hisabledger.domain.usecase.DeleteContactsUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.domain.usecase.GetSectionSummariesUseCase
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.SyncContactsUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest : ViewModelTest() {
    private val ali = Contact(name = "Ali")
    /**
     * Only this contact has a phone, which the search test finds with 55.
     */
    private val badr = Contact(name = "Badr", phone = "555")
    private val camil = Contact(name = "Camil")
    private val dana = Contact(name = "Dana")
    /**
     * Numbers the store keys home0, home1 and so on, so a test that builds two view models keeps
     * both.
     */
    private var created = 0

    @Before
    fun setUp() = runBlocking {
        // The settings store outlives a test: start each one from no chosen currency and name order.
        graph.settings.setSelectedCurrency("")
        graph.settings.setContactSortOption(ContactSortOption.NAME_ASC)
        listOf(ali, badr, camil, dana).forEach { graph.contactRepository.insertContact(it) }
        tx(ali, 100.0, "YER", TransactionType.LEND)
        tx(badr, 50.0, "YER", TransactionType.BORROW)
        tx(camil, 30.0, "YER", TransactionType.LEND)
        // The payment received cancels the 30 lent, so this contact nets 0 in YER.
        tx(camil, 30.0, "YER", TransactionType.RECEIVE_PAYMENT)
        tx(dana, 20.0, "USD", TransactionType.LEND)
    }

    private suspend fun tx(contact: Contact, amount: Double, currency: String, type: TransactionType) =
        graph.transactionRepository.insertTransaction(
            Transaction(contactId = contact.id, amount = amount, currency = currency, type = type)
        )

    private fun viewModel(): HomeViewModel {
        val getContactSummaries = GetContactSummariesUseCase(graph.contactRepository, graph.recurringRepository)
        val featureGate = FeatureGateImpl(
            graph.context, graph.authRepository, graph.monetizationRepository, RuntimeSignatureVerifier(), graph.scope
        )
        return HomeViewModel(
            getContactSummaries,
            GetSectionSummariesUseCase(
                graph.sectionRepository, graph.contactRepository, graph.transactionRepository, graph.recurringRepository
            ),
            graph.sectionRepository,
            graph.transactionRepository,
            graph.recurringRepository,
            graph.saleRepository,
            graph.productRepository,
            graph.settings,
            SyncContactsUseCase(graph.contactRepository),
            SyncAllTransactionsUseCase(graph.transactionRepository),
            DeleteContactsUseCase(graph.contactRepository),
            GetAllCurrenciesUseCase(graph.currencyRepository),
            featureGate,
            graph.monetizationRepository
        ).also { store.put("home${created++}", it) }
    }

    /**
     * The names are compared in order, so the sort option is checked together with the filter.
     */
    private suspend fun HomeViewModel.awaitNames(vararg names: String) =
        homeContacts.await { rows -> rows.map { it.summary.contact.name } == names.toList() }

    @Test
    fun debtFilterNarrowsAndTheSortOptionOrdersTheHomeContacts() = runBlocking<Unit> {
        val vm = viewModel()
        // YER is in the data, so it is the display currency; Dana has no YER entry and counts as settled.
        vm.awaitNames("Ali", "Badr", "Camil", "Dana")
        vm.debtFilterCounts.await {
            // ALL is 4. FOR_YOU is the +100 contact, ON_YOU the -50 one, and SETTLED the 0 YER
            // contact plus the USD-only one.
            it == mapOf(DebtFilter.ALL to 4, DebtFilter.FOR_YOU to 1, DebtFilter.ON_YOU to 1, DebtFilter.SETTLED to 2)
        }

        vm.onDebtFilterSelected(DebtFilter.FOR_YOU)
        vm.awaitNames("Ali")
        vm.onDebtFilterSelected(DebtFilter.ON_YOU)
        vm.awaitNames("Badr")
        vm.onDebtFilterSelected(DebtFilter.SETTLED)
        vm.onContactSortSelected(ContactSortOption.NAME_DESC)
        // The sort applies within the active filter: the two settled contacts come in descending
        // name order.
        vm.awaitNames("Dana", "Camil")

        vm.onDebtFilterSelected(DebtFilter.ALL)
        vm.onContactSortSelected(ContactSortOption.HIGHEST_ON_YOU)
        // HIGHEST_ON_YOU puts the -50 contact first, then the two at 0, and the +100 contact last.
        vm.awaitNames("Badr", "Camil", "Dana", "Ali")
        // Each row carries its nets in the other currencies.
        val aliRow = vm.homeContacts.value.first { it.summary.contact.id == ali.id }
        assertEquals(emptyList<Pair<String, Double>>(), aliRow.otherBalances)
        // Dana's 20 USD appears among the other balances because YER is the display currency.
        assertEquals(listOf("USD" to 20.0), vm.homeContacts.value.first { it.summary.contact.id == dana.id }.otherBalances)
    }

    @Test
    fun searchSectionAndCurrencyChoiceRequeryTheContacts() = runBlocking<Unit> {
        graph.sectionRepository.insertSection(Section(1, "عام", "person"))
        // No id is given here, so the stored id is read back by name before use.
        graph.sectionRepository.insertSection(Section(name = "Suppliers", icon = "store"))
        val suppliers = graph.sectionRepository.getSectionByName("Suppliers")!!
        // Inserting badr again with the new sectionId is what places him in Suppliers for the
        // section filter.
        graph.contactRepository.insertContact(badr.copy(sectionId = suppliers.id))
        val vm = viewModel()
        // Upper-case AL still finds only the contact whose name contains al.
        vm.onSearchTextChange("AL")
        vm.awaitNames("Ali")
        // With its leading space, 55 still finds the contact by the phone 555.
        vm.onSearchTextChange(" 55")
        vm.awaitNames("Badr")
        vm.onSearchTextChange("")

        // Waiting for the filter value first makes sure the section is applied before the names
        // are checked.
        vm.onSelectSection(suppliers.id)
        vm.selectedSectionFilter.await { it == suppliers.id }
        vm.awaitNames("Badr")
        // Tapping the active section again clears the filter.
        vm.onSelectSection(suppliers.id)
        vm.selectedSectionFilter.await { it == null }

        // The padded lower-case code is normalized to USD, both in the view model and in the
        // settings store.
        vm.onCurrencySelected(" usd ")
        vm.selectedCurrencyCode.await { it == "USD" }
        // In USD only one contact is positive, at 20.
        vm.onDebtFilterSelected(DebtFilter.FOR_YOU)
        vm.awaitNames("Dana")
        assertEquals("USD", graph.settings.selectedCurrency.first())
    }

    @Test
    fun dashboardTotalsOtherCurrenciesAndTodaysSales() = runBlocking<Unit> {
        val now = System.currentTimeMillis()
        graph.saleRepository.insertSaleWithItems(Sale(totalAmount = 40.0, createdAt = now), emptyList())
        // One sale is from now and one from two days back (86_400_000 ms per day), so only the 40
        // counts toward today.
        graph.saleRepository.insertSaleWithItems(Sale(totalAmount = 99.0, createdAt = now - 2 * 86_400_000L), emptyList())
        graph.productRepository.addProduct(Product(name = "Tea", stockQuantity = 3.0))
        // Stock 3 counts as low and stock 10 does not, which gives lowStockCount 1 of 2 products.
        graph.productRepository.addProduct(Product(name = "Rice", stockQuantity = 10.0))
        val vm = viewModel()

        // In YER the receivables are 100 and the debt is 50, so the net is 100 - 50 = 50. The
        // contact at 0 adds to neither.
        vm.dashboardData.await { it == DashboardData(netBalance = 50.0, totalReceivables = 100.0, totalDebt = 50.0) }
        vm.otherCurrencyTotals.await { it == listOf("USD" to 20.0) }
        val byCurrency = withTimeout(5_000) {
            // For USD the positional fields are net 20, receivables 20 and debt 0, all from the
            // single 20 USD lend.
            vm.dashboardDataByCurrency.first { it["USD"] == DashboardData(20.0, 20.0, 0.0) }
        }
        // SAR has no transactions but still gets a zero entry, so the map also covers currencies
        // that are not in use.
        assertEquals(DashboardData(0.0, 0.0, 0.0), byCurrency["SAR"])
        vm.salesOverview.await { it == SalesHomeOverview(todayRevenue = 40.0, todayOrderCount = 1, totalProducts = 2, lowStockCount = 1) }
        vm.isLoading.await { it == false }
    }

    @Test
    fun defaultSectionIsSeededOrRenamedFromGeneral() = runBlocking<Unit> {
        // Building the view model seeds section 1 when no section exists yet.
        viewModel()
        withTimeout(5_000) { graph.sectionRepository.getSections().first { it.isNotEmpty() } }
        assertEquals(Section(1, "عام", "person"), graph.sectionRepository.getSectionById(1))

        // After a rename to General and a second build, section 1 is named back while keeping the
        // store icon. single() proves that no second section was added.
        graph.sectionRepository.updateSection(Section(1, "General", "store"))
        viewModel()
        assertEquals(Section(1, "عام", "store"), withTimeout(5_000) {
            graph.sectionRepository.getSections().first { list -> list.any { it.name == "عام" } }.single()
        })
    }

    @Test
    fun multiSelectTogglesAndDeletesTheSelectedContacts() = runBlocking<Unit> {
        val vm = viewModel()
        vm.enterMultiSelectMode()
        vm.toggleContactSelection(ali.id)
        // Toggling the same id twice selects it and then deselects it.
        vm.toggleContactSelection(ali.id)
        // Removing the last selected contact leaves multi-select mode.
        assertFalse(vm.isMultiSelectMode.value)

        vm.enterMultiSelectMode()
        vm.toggleContactSelection(ali.id)
        vm.toggleContactSelection(badr.id)
        vm.deleteSelectedContacts()
        // Deleting two of the four leaves the other two, in name order.
        vm.awaitNames("Camil", "Dana")
        // The mode is left before the selection is emptied, so the selection is what to wait for.
        assertEquals(emptySet<String>(), vm.selectedContacts.await { it.isEmpty() })
        assertFalse(vm.isMultiSelectMode.value)
    }
}
