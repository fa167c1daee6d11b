/*
 * Checks the transaction editor's view model directly: an empty amount or a missing contact saves
 * nothing, a valid amount saves one transaction, and batch mode saves a recurring rule instead.
 * The navigation arguments go in through a SavedStateHandle. Events are collected into a channel
 * from before the first save, and each test cancels that collector at the end so `runBlocking` can
 * return.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.AddTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetTransactionByIdUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddEditTransactionViewModelTest : ViewModelTest() {
    private val ali = Contact(name = "Ali", phone = "777")

    @Before
    fun setUp() = runBlocking {
        graph.contactRepository.insertContact(ali)
    }

    /**
     * The arguments map stands in for the navigation arguments the view model reads, such as
     * "contactId" and "batch".
     */
    private fun viewModel(args: Map<String, Any?>) = AddEditTransactionViewModel(
        AddTransactionUseCase(graph.transactionRepository),
        GetTransactionByIdUseCase(graph.transactionRepository),
        GetAllCurrenciesUseCase(graph.currencyRepository),
        graph.recurringRepository,
        graph.contactRepository,
        SavedStateHandle(args),
        graph.settings
    ).also { store.put("add_edit_transaction", it) }

    /** Events in a channel, collected from before the first save. */
    private fun CoroutineScope.events(vm: AddEditTransactionViewModel) = Channel<UiEvent>(Channel.UNLIMITED).also { ch ->
        launch(start = CoroutineStart.UNDISPATCHED) { vm.eventFlow.collect { ch.send(it) } }
    }

    /**
     * Fails the test if no event arrives within five seconds, instead of hanging.
     */
    private suspend fun Channel<UiEvent>.next() = withTimeout(5_000) { receive() }

    @Test
    fun anEmptyAmountIsRefusedAndAValidOneIsSaved() = runBlocking {
        val vm = viewModel(mapOf("contactId" to ali.id))
        val events = events(vm)

        // No amount has been entered, so this save is refused.
        vm.saveTransaction()
        assertEquals(UiEvent.ShowSnackbar("الرجاء إدخال مبلغ صحيح"), events.next())
        // The refused save stored nothing.
        assertEquals(emptyList<Any>(), graph.transactionRepository.getAllTransactions())

        vm.onAmountChange("250")
        vm.onTransactionTypeChange(TransactionType.BORROW)
        vm.saveTransaction()
        assertEquals(UiEvent.SaveTransaction, events.next())
        // Exactly one transaction exists, with the chosen contact, amount and type.
        val saved = graph.transactionRepository.getAllTransactions().single()
        assertEquals(Triple(ali.id, 250.0, TransactionType.BORROW), Triple(saved.contactId, saved.amount, saved.type))
        coroutineContext.cancelChildren()
    }

    @Test
    fun withoutAContactNothingIsSaved() = runBlocking {
        // An id of "-1" yields the missing-contact message rather than a save.
        val vm = viewModel(mapOf("contactId" to "-1"))
        val events = events(vm)
        vm.onAmountChange("10")
        vm.saveTransaction()
        assertEquals(UiEvent.ShowSnackbar("خطأ: لم يتم تحديد جهة الاتصال"), events.next())
        assertEquals(emptyList<Any>(), graph.transactionRepository.getAllTransactions())
        coroutineContext.cancelChildren()
    }

    @Test
    fun batchModeSavesARecurringRuleInsteadOfATransaction() = runBlocking {
        val vm = viewModel(mapOf("contactId" to ali.id, "batch" to true))
        val events = events(vm)
        vm.onAmountChange("15")
        vm.onTransactionTypeChange(TransactionType.RECEIVE_PAYMENT)
        // Entered in lower case, the currency is stored upper-cased in the rule below.
        vm.onCurrencyChange("usd")
        vm.onFrequencyChange("weekly")
        // The frequency and start date are stored as given.
        vm.onStartDateIsoChange("2025-01-06")
        vm.saveTransaction()
        assertEquals(UiEvent.SaveTransaction, events.next())

        val rule = graph.recurringRepository.getRecurringRulesForContact(ali.id).first().single()
        assertEquals(listOf<Any?>(15.0, "USD", "BORROW", "weekly", "2025-01-06", true),
            listOf(rule.amountDefault, rule.currency, rule.type, rule.frequency, rule.startDate, rule.active))
        // In batch mode only the rule is written, and no transaction is stored.
        assertEquals(emptyList<Any>(), graph.transactionRepository.getAllTransactions())
        coroutineContext.cancelChildren()
    }
}
