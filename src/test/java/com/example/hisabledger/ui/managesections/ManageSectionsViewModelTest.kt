/*
 * Checks how the sections view model totals, opens, deletes and reassigns sections, using the
 * graph's repositories and the real contact-summary use case. Each test starts with a default
 * section with id 1, a second section named Suppliers, and three contacts with one transaction
 * each. Card and detail flows are read with first and a predicate under a timeout, because early
 * emissions can come before all the data is in. Messages are caught by a collector started before
 * the actions, and the test asserts the first message it receives.
 */
package com.example.hisabledger.ui.managesections

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.GetContactSummariesUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ManageSectionsViewModelTest : ViewModelTest() {
    /**
     * The default section gets the fixed id 1. The delete test expects contacts from a deleted
     * section to end up here.
     */
    private val general = Section(1, "عام", "person")
    private val ali = Contact(name = "Ali")
    private val badr = Contact(name = "Badr")
    private val camil = Contact(name = "Camil")
    private lateinit var suppliers: Section
    private lateinit var vm: ManageSectionsViewModel

    @Before
    fun setUp() = runBlocking {
        graph.settings.setSelectedCurrency("")
        graph.sectionRepository.insertSection(general)
        graph.sectionRepository.insertSection(Section(name = "Suppliers", icon = "store"))
        // The name lookup returns the id given to Suppliers, which the contacts and assertions
        // below need.
        suppliers = graph.sectionRepository.getSectionByName("Suppliers")!!
        // Ali is inserted with no section and is counted under the default section on the cards.
        graph.contactRepository.insertContact(ali)
        graph.contactRepository.insertContact(badr.copy(sectionId = suppliers.id))
        graph.contactRepository.insertContact(camil.copy(sectionId = suppliers.id))
        val tx = graph.transactionRepository
        // The cards follow from these amounts: the default section has Ali's 40 lent, so
        // receivable 40, payable 0 and net 40. Suppliers has 300 lent and 500 borrowed, so its net
        // is 300 − 500 = −200.
        tx.insertTransaction(Transaction(contactId = ali.id, amount = 40.0, currency = "YER", type = TransactionType.LEND))
        tx.insertTransaction(Transaction(contactId = badr.id, amount = 300.0, currency = "YER", type = TransactionType.LEND))
        tx.insertTransaction(Transaction(contactId = camil.id, amount = 500.0, currency = "YER", type = TransactionType.BORROW))
        vm = ManageSectionsViewModel(
            graph.sectionRepository,
            graph.contactRepository,
            GetContactSummariesUseCase(graph.contactRepository, graph.recurringRepository),
            graph.settings
        ).also { store.put("sections", it) }
    }

    @Test
    fun cardsAndOpenedDetailsTotalEachSectionInTheActiveCurrency() = runBlocking<Unit> {
        // A blank stored currency: the active one falls back to YER.
        val cards = withTimeout(5_000) { vm.sectionCards.first { it.size == 2 && it.sumOf { c -> c.contactCount } == 3 } }
        assertEquals(
            listOf(
                SectionCardUi(general, 1, 40.0, 0.0, 40.0),
                SectionCardUi(suppliers, 2, 300.0, 500.0, -200.0)
            ),
            cards
        )
        vm.openSection(suppliers.id)
        // The opened details start as null, so this waits for the first non-null value.
        val details = withTimeout(5_000) { vm.openedSectionDetails.first { it != null } }!!
        assertEquals("YER", details.currency)
        // Largest balance first, whatever its sign.
        assertEquals(listOf("Camil", "Badr"), details.contacts.map { it.contact.name })
        assertEquals(-200.0, details.netBalance, 0.0)
    }

    @Test
    fun deletingTheOpenedSectionClosesItAndMovesItsContactsButTheDefaultStays() = runBlocking<Unit> {
        // Starting UNDISPATCHED subscribes before the calls below. Because first() keeps only the
        // first message, each earlier call must send none for the assertion to hold.
        val messages = async(start = CoroutineStart.UNDISPATCHED) { vm.uiMessage.first() }
        // Both the single and the multiple delete of the default section are refused.
        vm.onDeleteSection(general)
        vm.onDeleteMultipleSections(listOf(general))
        // A blank name adds no section.
        vm.onAddSection("   ", "store")
        vm.openSection(suppliers.id)
        vm.onDeleteSection(suppliers)
        assertEquals("تم حذف قسم «Suppliers» ونقل جهاته إلى قسم عام", withTimeout(5_000) { messages.await() })
        // Deleting the section that is open also closes it.
        assertNull(vm.openedSectionId.value)
        assertEquals(listOf(general), graph.sectionRepository.getSections().first())
        // Badr moved from Suppliers to the default section, id 1.
        assertEquals(1L, graph.contactRepository.getContactById(badr.id)!!.sectionId)
    }

    @Test
    fun movingAContactStoresItsNewSection() = runBlocking<Unit> {
        // The collector is subscribed before the no-op move, so a message from that move would
        // break the assertion below.
        val messages = async(start = CoroutineStart.UNDISPATCHED) { vm.uiMessage.first() }
        // Already in the target: nothing is saved and no message is sent.
        vm.moveContactToSection(ali, general)
        vm.moveContactToSection(ali, suppliers)
        assertEquals("تم نقل «Ali» إلى قسم «Suppliers»", withTimeout(5_000) { messages.await() })
        assertEquals(suppliers.id, graph.contactRepository.getContactById(ali.id)!!.sectionId)
    }
}
