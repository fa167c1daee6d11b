/*
 * Robolectric tests for the statement flow: CreateStatementViewModel, StatementReportViewModel,
 * GetAccountStatementUseCase and StatementHtmlGenerator, all wired to the repositories of the
 * graph inherited from ViewModelTest. Ali is inserted before every test. Each view model is built
 * from real use cases and a SavedStateHandle that carries the navigation arguments, and is read by
 * awaiting a uiState that has finished loading. The report's arguments are given both as strings
 * and as Longs, and the use case is also called directly to check how a recurring rule is split by
 * a start date.
 */
package com.example.hisabledger.ui.statement

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactStatement
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.GetAccountStatementUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.ui.ViewModelTest
import com.example.hisabledger.util.formatDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StatementViewModelsTest : ViewModelTest() {
    /**
     * A getter, so graph.contactRepository is read on every access rather than captured when the
     * test object is built.
     */
    private val contacts get() = graph.contactRepository
    /**
     * The same instance is inserted in setUp and its id is passed as a navigation argument, so the
     * argument and the stored row share one id.
     */
    private val ali = Contact(name = "Ali", phone = "1")

    @Before
    fun setUp() = runBlocking {
        contacts.insertContact(ali)
    }

    @Test
    fun theContactArgumentIsPreselectedAndAHandPickedEndDateClosesThatDay() = runBlocking {
        // The default currency and the user name seeded here are what the view model is expected
        // to show as selectedCurrency and companyName.
        graph.currencyRepository.addCurrency(Currency("USD", "Dollar"))
        graph.currencyRepository.setNewDefaultCurrency("USD")
        graph.settings.setUserName("Hisab Shop")
        val vm = CreateStatementViewModel(
            GetContactsUseCase(contacts), GetAllCurrenciesUseCase(graph.currencyRepository), graph.settingsRepository,
            SavedStateHandle(mapOf("contactId" to ali.id))
        ).kept()

        // The wait covers both the loading flag and the contact list, so the preselection check
        // cannot run before the contacts have been emitted.
        val state = vm.uiState.await { !it.isLoading && it.availableContacts.isNotEmpty() }
        assertEquals(listOf(ali.id), state.selectedContacts.map { it.id })
        assertEquals("USD", state.selectedCurrency)
        assertEquals("Hisab Shop", state.companyName)
        // Selecting the contact that is already preselected must leave exactly one selected
        // contact: it is neither added a second time nor toggled off.
        vm.onContactSelected(ali)
        assertEquals(1, vm.uiState.value.selectedContacts.size)

        // 5 June 2024 at 10:30:00. The milliseconds are left at whatever Calendar.getInstance()
        // held, so the test does not depend on them.
        val picked = Calendar.getInstance().apply { set(2024, Calendar.JUNE, 5, 10, 30, 0) }
        // A hand-picked end date switches the range to CUSTOM and is moved to the end of that day,
        // so 10:30 becomes 23:59 with 999 ms on day 5.
        vm.onEndDateSelected(picked.timeInMillis)
        val end = Calendar.getInstance().apply { timeInMillis = vm.uiState.value.endDate!! }
        assertEquals(StatementDateRange.CUSTOM, vm.uiState.value.selectedDateRange)
        assertEquals(listOf(5, 23, 59, 999), listOf(Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.MILLISECOND).map(end::get))
    }

    @Test
    fun theReportDecodesItsArgumentsAndLabelsThePeriodOnlyWhenBothBoundsAreSet() = runBlocking {
        // A single LEND of 100 YER, so Ali's closing balance in YER is 100.
        graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 100.0, currency = "YER", type = TransactionType.LEND))
        // Every report gets contactIds "ali,,missing": an empty entry and an unknown id that must
        // both be dropped, leaving only Ali (checked below). Extra pairs are added after the fixed
        // ones.
        fun report(vararg args: Pair<String, Any>) = StatementReportViewModel(
            GetContactByIdUseCase(contacts),
            GetAccountStatementUseCase(graph.transactionRepository, GetContactByIdUseCase(contacts), graph.recurringRepository),
            graph.settingsRepository,
            SavedStateHandle(mapOf("contactIds" to "${ali.id},,missing", "currency" to "YER", *args))
        ).kept()

        // endDate comes as a string. companyName is percent-encoded and should decode to a space,
        // while "100%" is not a valid escape and must come through unchanged. With no startDate
        // the period reads "All Time" even though endDate is set.
        val open = report("endDate" to "4102444800000", "companyName" to "Hisab%20Shop", "headerLeftText" to "100%").uiState.await { !it.isLoading }
        assertEquals(listOf("Ali"), open.contacts.map { it.name })
        assertEquals("All Time", open.period)
        assertEquals("Hisab Shop" to "100%", open.companyName to open.headerLeftText)
        assertEquals(100.0, open.statementData.statements.single().closingBalance, 0.0)

        val format = graph.settingsRepository.getDateFormat().first()
        // Both bounds are passed as Longs this time. The label is expected to be the two dates
        // formatted with the stored date format and joined by " - ".
        val bounded = report("startDate" to 1_600_000_000_000L, "endDate" to 1_700_000_000_000L).uiState.await { !it.isLoading }
        assertEquals("${formatDate(1_600_000_000_000L, format)} - ${formatDate(1_700_000_000_000L, format)}", bounded.period)
    }

    @Test
    fun aRecurringMonthCutByTheStartDateKeepsOnlyItsDaysFromThatDate() = runBlocking {
        // Rent of 10 YER per occurrence, starting 1 March 2024.
        graph.recurringRepository.insertRecurringRule(RecurringRule(contactId = ali.id, title = "Rent", amountDefault = 10.0, currency = "YER", startDate = "2024-03-01"))
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The use case is called directly for 11–31 March 2024. The rule's March accrual must be
        // cut at the start date rather than counted whole inside the period.
        val statement = GetAccountStatementUseCase(graph.transactionRepository, GetContactByIdUseCase(contacts), graph.recurringRepository)(
            listOf(ali.id), "YER", day.parse("2024-03-11")!!.time, day.parse("2024-03-31")!!.time
        ).first().statements.single()
        // 1–10 March is 10 days × 10 = 100, which moves into the opening balance.
        assertEquals(100.0, statement.openingBalance, 0.0)
        // The remaining 11–31 March is 21 days × 10 = 210, shown as one item instead of the whole
        // 310 for the month.
        assertEquals(210.0, statement.items.single().transaction.amount, 0.0)
        assertEquals(310.0, statement.closingBalance, 0.0)
    }

    @Test
    fun aStatementWithNoRowsInThePeriodStillPrintsItsHeaderOpeningBalanceAndTotal() {
        // No transactions are given, only the opening and closing balances, so the statement has
        // no rows.
        val quiet = ContactStatement(ali, openingBalance = 100.0, closingBalance = 100.0, currency = "YER")
        val html = StatementHtmlGenerator.generateHtml(graph.context, "Hisab Shop", null, "", "", "", listOf(quiet), "YER")
        // The header name, the opening-balance line and the amount, formatted as currency code
        // then value, must still be printed.
        listOf("Ali", "Opening balance", "YER 100").forEach { assertTrue(it, html.contains(it)) }
    }
}
