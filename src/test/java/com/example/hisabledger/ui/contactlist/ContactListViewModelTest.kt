/*
 * Checks that ContactListViewModel narrows its contact summaries by the selected currency, a
 * balance filter and a search text, and that a deleted contact leaves the list. The selected
 * currency is stored in settings before the view model is built, and the view model is registered
 * in the test's store. awaitNames polls the contacts flow until the names match in the given
 * order, so each step waits for the requery.
 */
package com.example.hisabledger.ui.contactlist

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.DeleteContactUseCase
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.domain.usecase.SyncAllTransactionsUseCase
import com.example.hisabledger.domain.usecase.SyncContactsUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContactListViewModelTest : ViewModelTest() {
    /**
     * The names are compared as an ordered list, so this also pins the order of the summaries.
     */
    private suspend fun ContactListViewModel.awaitNames(vararg names: String) =
        contacts.await { list -> list.map { it.contact.name } == names.toList() }

    @Test
    fun balanceFilterAndSearchNarrowTheSummariesOfTheChosenCurrency() = runBlocking<Unit> {
        val ali = Contact(name = "Ali", phone = "777")
        val badr = Contact(name = "Badr", phone = "555")
        val camil = Contact(name = "Camil", phone = "575")
        listOf(ali, badr, camil).forEach { graph.contactRepository.insertContact(it) }
        val tx = graph.transactionRepository
        tx.insertTransaction(Transaction(contactId = ali.id, amount = 10.0, currency = "USD", type = TransactionType.LEND, date = 3_000))
        tx.insertTransaction(Transaction(contactId = badr.id, amount = 10.0, currency = "USD", type = TransactionType.BORROW, date = 2_000))
        tx.insertTransaction(Transaction(contactId = camil.id, amount = 10.0, currency = "YER", type = TransactionType.LEND, date = 1_000))
        // With USD selected, one contact stands at +10 and another at -10, and the YER-only
        // contact has no USD entry.
        graph.settings.setSelectedCurrency("USD")
        val vm = ContactListViewModel(
            GetContactSummariesUseCase(graph.contactRepository, graph.recurringRepository),
            DeleteContactUseCase(graph.contactRepository),
            graph.authRepository,
            SyncContactsUseCase(graph.contactRepository),
            SyncAllTransactionsUseCase(graph.transactionRepository),
            graph.settings
        ).also { store.put("contacts", it) }

        // YOU_GET keeps only the +10 USD contact, and YOU_OWE only the -10 one.
        vm.onFilterChange(FilterState.YOU_GET)
        vm.awaitNames("Ali")
        vm.onFilterChange(FilterState.YOU_OWE)
        vm.awaitNames("Badr")
        // Camil's YER entry leaves him at exactly 0 in USD, so he shows only under ALL.
        vm.onFilterChange(FilterState.ALL)
        // The search 5 matches the phones 555 and 575 but not 777, so under ALL the first contact
        // drops out.
        vm.onSearchTextChange("5")
        vm.awaitNames("Badr", "Camil")
        // The deletion shows up in the same contacts flow, leaving only the other search match.
        vm.onDeleteContact(badr.id)
        vm.awaitNames("Camil")
    }
}
