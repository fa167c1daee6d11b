/*
 * Drives the quick-sale view model against the test graph's repositories. setUp stores one product
 * with 5 units in stock, builds the view model from those repositories and waits until the product
 * shows in its state. Each test fills the cart through addToCart and calls confirmSale. It then
 * reads stock, sales and contact transactions straight from the repositories to check what the
 * sale wrote. settle suspends until uiState meets a condition and returns that state, so
 * assertions read the state the view model reached, not the one at call time.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.GetContactsUseCase
import com.example.hisabledger.domain.usecase.RecordSaleUseCase
import com.example.hisabledger.domain.usecase.UpdateSaleUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuickSaleViewModelTest : ViewModelTest() {
    private lateinit var vm: QuickSaleViewModel
    /**
     * Id returned by addProduct in setUp; stock() and addRiceTwice both look the product up by it.
     */
    private var productId = 0L

    @Before
    fun setUp() = runBlocking<Unit> {
        productId = graph.productRepository.addProduct(Product(name = "Rice", costPrice = 8.0, sellingPrice = 10.0, stockQuantity = 5.0))
        with(graph) {
            vm = QuickSaleViewModel(
                SavedStateHandle(), productRepository, saleRepository,
                RecordSaleUseCase(productRepository, saleRepository, transactionRepository, settingsRepository),
                UpdateSaleUseCase(productRepository, saleRepository, transactionRepository, settingsRepository),
                AddContactUseCase(contactRepository), GetContactsUseCase(contactRepository), settingsRepository
            ).kept()
        }
        // Without this wait addToCart could run before the product list has loaded, and the first
        // lookup in addRiceTwice would throw because no product matches.
        settle { s -> s.products.any { it.id == productId } }
    }

    private suspend fun settle(condition: (QuickSaleUiState) -> Boolean) = vm.uiState.await(condition)

    /**
     * Reads stock from the repository rather than the UI state, so it reflects what the sale
     * stored; the !! fails the test if the product no longer exists.
     */
    private suspend fun stock() = graph.productRepository.getProductById(productId)!!.stockQuantity

    /**
     * Adding the same product twice makes one cart line of quantity 2, as the shortage test
     * checks; at selling price 10 that gives a total of 20.
     */
    private fun addRiceTwice() = repeat(2) { vm.addToCart(vm.uiState.value.products.first { it.id == productId }) }

    @Test
    fun cashSaleTakesStockOutAndClearsTheCart() = runBlocking {
        addRiceTwice()
        // The paid input starts at the cart total as text: 2 × 10 gives "20".
        assertEquals("20", vm.uiState.value.paidInput)
        // A second tap before the first sale is saved records nothing.
        repeat(2) { vm.confirmSale() }
        val done = settle { it.saleCompleted }
        assertTrue(done.cart.isEmpty())
        // 5 in stock minus 2 sold leaves 3, and single() proves the double confirm stored only one
        // sale.
        assertEquals(3.0, stock(), 0.0)
        val sale = graph.saleRepository.observeSales().first().single()
        // A cash sale keeps the full 20 total, is not marked as credit and carries no contact.
        assertEquals(Triple(20.0, false, null), Triple(sale.totalAmount, sale.isCreditSale, sale.contactId))
    }

    @Test
    fun creditSaleNeedsAContactAndPutsTheDebtOnIt() = runBlocking {
        val contact = Contact(name = "Ali")
        graph.contactRepository.insertContact(contact)
        addRiceTwice()
        vm.onToggleCredit(true)
        vm.confirmSale()
        // With credit on and no contact picked, confirming is refused and no sale is stored.
        assertFalse(vm.uiState.value.canConfirm)
        assertTrue(graph.saleRepository.observeSales().first().isEmpty())

        // Waits for the inserted contact to reach the view model's contact list, then selects the
        // instance held there.
        vm.onSelectContact(settle { s -> s.contacts.any { it.id == contact.id } }.contacts.first { it.id == contact.id })
        vm.confirmSale()
        settle { it.saleCompleted }
        assertEquals(3.0, stock(), 0.0)
        val sale = graph.saleRepository.observeSales().first().single()
        assertEquals(Triple(true, contact.id, 0.0), Triple(sale.isCreditSale, sale.contactId, sale.paidAmount))
        // The 0 to Long.MAX_VALUE date range covers any timestamp, so the one debt is found
        // whatever date it got.
        val debt = graph.transactionRepository.getTransactionsForContacts(listOf(contact.id), null, 0L, Long.MAX_VALUE).first().single()
        // The credit sale stores nothing as paid and puts a LEND of the full 20 on the contact;
        // the sale keeps that transaction's id as transactionId.
        assertEquals(Triple(TransactionType.LEND, 20.0, sale.transactionId), Triple(debt.type, debt.amount, debt.id))
    }

    @Test
    fun emptyCartIsRefused() = runBlocking {
        // With nothing in the cart, confirming completes no sale, stores nothing and leaves stock
        // at 5.
        vm.confirmSale()
        assertFalse(vm.uiState.value.saleCompleted)
        assertTrue(graph.saleRepository.observeSales().first().isEmpty())
        assertEquals(5.0, stock(), 0.0)
    }

    @Test
    fun stockShortageIsReportedAndTheCartKept() = runBlocking {
        addRiceTwice()
        // Stock drops to 1 after the cart already holds 2 units.
        graph.productRepository.updateProduct(graph.productRepository.getProductById(productId)!!.copy(stockQuantity = 1.0))
        // Waits for the cart line to pick up the new stock of 1, so confirmSale sees the shortage.
        settle { s -> s.cart.single().product.stockQuantity == 1.0 }
        vm.confirmSale()
        // The shortage surfaces as a message. The cart keeps its 2 units, no sale is stored and
        // stock stays at 1.
        val failed = settle { it.message != null }
        assertFalse(failed.saleCompleted)
        assertEquals(2.0, failed.cart.single().quantity, 0.0)
        assertNull(graph.saleRepository.observeSales().first().firstOrNull())
        assertEquals(1.0, stock(), 0.0)
    }
}
