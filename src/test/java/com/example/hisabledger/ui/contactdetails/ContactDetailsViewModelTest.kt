/*
 * Builds a ContactDetailsViewModel over the test graph's real repositories for one contact,
 * inserted before each test, and passes its id through a SavedStateHandle under the key contactId.
 * Transactions are written straight to the repository with tx. The view model's per-currency
 * balance map is then polled until it equals an expected map, so each check waits for the database
 * flow instead of sleeping. Each view model is put into the test's store under its own key.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.DeleteTransactionUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.domain.usecase.GetSectionByIdUseCase
import com.example.hisabledger.domain.usecase.GetTransactionsForContactUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactDetailsViewModelTest : ViewModelTest() {
    private val ali = Contact(name = "Ali", phone = "777")

    @Before
    fun setUp() = runBlocking {
        graph.contactRepository.insertContact(ali)
    }

    private fun viewModel() = ContactDetailsViewModel(
        GetContactByIdUseCase(graph.contactRepository),
        GetTransactionsForContactUseCase(graph.transactionRepository),
        DeleteTransactionUseCase(graph.transactionRepository),
        GetAllCurrenciesUseCase(graph.currencyRepository),
        GetSectionByIdUseCase(graph.sectionRepository),
        graph.transactionRepository,
        graph.recurringRepository,
        graph.settings,
        graph.saleRepository,
        graph.productRepository,
        graph.projectRepository,
        SavedStateHandle(mapOf("contactId" to ali.id))
    ).also { store.put("contact_details", it) }

    /**
     * Inserts the transaction and returns the same object, so a test can later hand it to
     * deleteTransaction.
     */
    private suspend fun tx(amount: Double, currency: String, type: TransactionType) =
        Transaction(contactId = ali.id, amount = amount, currency = currency, type = type)
            .also { graph.transactionRepository.insertTransaction(it) }

    /**
     * The map must match exactly, with currency codes and signed amounts.
     */
    private suspend fun ContactDetailsViewModel.awaitBalance(expected: Map<String, Double>) = balance.await { it == expected }

    @Test
    fun settlingACurrencyPostsTheOppositePaymentAndLeavesTheOthers() = runBlocking<Unit> {
        tx(100.0, "USD", TransactionType.LEND)
        tx(50.0, "YER", TransactionType.BORROW)
        val vm = viewModel()
        // A LEND counts positive and a BORROW negative: 100 USD lent and 50 YER borrowed give USD
        // 100.0 and YER -50.0.
        vm.awaitBalance(mapOf("USD" to 100.0, "YER" to -50.0))

        // The lower-case code still settles the USD balance. Settling posts a RECEIVE_PAYMENT of
        // 100 USD that nets USD to 0.0 and leaves YER at -50.0.
        vm.settleBalance("usd")
        vm.awaitBalance(mapOf("USD" to 0.0, "YER" to -50.0))
        assertTrue(
            graph.transactionRepository.getAllTransactions()
                .any { it.type == TransactionType.RECEIVE_PAYMENT && it.amount == 100.0 && it.currency == "USD" }
        )
    }

    @Test
    fun aTransactionLinkedToASaleIsNotDeleted() = runBlocking<Unit> {
        val sold = tx(40.0, "YER", TransactionType.LEND)
        val plain = tx(10.0, "YER", TransactionType.LEND)
        // Linking a sale to the first transaction is what must block its deletion. The returned
        // sale id is checked for in the message as #id.
        val saleId = graph.saleRepository.insertSaleWithItems(Sale(contactId = ali.id, transactionId = sold.id), emptyList())
        val vm = viewModel()

        // Starting the collector undispatched makes it listen before deleteTransaction runs, so
        // the message cannot be emitted before anyone collects it.
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.uiMessage.first() }
        vm.deleteTransaction(sold)
        assertTrue(withTimeout(5_000) { message.await() }.contains("#$saleId"))

        vm.deleteTransaction(plain)
        // Only the unlinked 10 YER entry is removed, so of 40 + 10 lent the balance drops to 40.
        vm.awaitBalance(mapOf("YER" to 40.0))
    }
}
