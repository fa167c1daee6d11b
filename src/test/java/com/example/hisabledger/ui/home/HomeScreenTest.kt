/*
 * Drives the home screen through the real app as a guest on a tall screen, with contacts, sections
 * and transactions seeded straight into the test graph before launch. The tests wait on the
 * compose tree instead of sleeping. gone polls for up to five seconds until no node carries a
 * text. Text fields have no label to match, so they are reached by their order among nodes with a
 * set-text action: the name first, then the phone.
 */
package com.example.hisabledger.ui.home

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * Home through the app: adding, editing, selecting and deleting, searching and filtering contacts,
 * and hiding a home section.
 */
@Config(qualifiers = "w411dp-h2000dp")
class HomeScreenTest : ScreenTest() {
    /**
     * Inserts the contact before launch and returns it, so its id can be used for transactions.
     */
    private fun contact(name: String, phone: String) = Contact(name = name, phone = phone).also {
        runBlocking { graph.contactRepository.insertContact(it) }
    }

    /**
     * Waiting for zero nodes, instead of asserting once, lets a filter or deletion finish before
     * the next step.
     */
    private fun gone(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    @Test fun addAContactAndSeeItOnHomeWhileAnEmptyNameIsRefused() {
        launchAsGuest().use {
            shows("Net balance")
            compose.onNodeWithContentDescription("Add Contact").performClick()
            shows("Save")
            // Saving with both fields empty is refused and leaves the form open.
            compose.onNodeWithText("Save").performScrollTo().performClick()
            shows("Name and phone number are required")
            // The message covers the save button until it goes.
            compose.waitUntil(15_000) {
                compose.onAllNodesWithText("Name and phone number are required").fetchSemanticsNodes().isEmpty()
            }
            // Index 0 is the name field and index 1 the phone field.
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Salem")
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("777111")
            compose.onNodeWithText("Save").performScrollTo().performClick()
            shows("Net balance")
            shows("Salem")
        }
    }

    @Test fun editAContactFromItsLedgerThenDeleteTwoBySelectingThem() {
        // Section 2 exists so the section picker in the edit form has an entry to choose.
        runBlocking { graph.sectionRepository.insertSection(Section(2, "Shop", "folder")) }
        contact("Ali", "700")
        contact("Omar", "701")
        launchAsGuest().use {
            shows("Ali")
            compose.onNodeWithText("Ali").performClick()
            shows("Balance")
            compose.onNodeWithContentDescription("Edit contact").performClick()
            shows("Save")
            shows("700")
            // Each field is cleared first, because performTextInput inserts into the existing text
            // instead of replacing it.
            compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Ali Hassan")
            compose.onAllNodes(hasSetTextAction())[1].performTextClearance()
            compose.onAllNodes(hasSetTextAction())[1].performTextInput("711")
            compose.onNodeWithText("Select section").performClick()
            compose.onNodeWithText("Shop").performClick()
            compose.onNodeWithText("Save").performScrollTo().performClick()
            // The ledger shows the saved name, phone and section.
            shows("Section: Shop")
            shows("Ali Hassan")
            shows("711")
            // Going back to home checks that the list shows the new name too.
            pressBack()
            shows("Net balance")
            shows("Ali Hassan")
            // A long press enters selection mode with this contact. Plain taps then add more, and
            // the counter follows.
            compose.onNodeWithText("Ali Hassan").performTouchInput { longClick() }
            shows("1 clients selected")
            compose.onNodeWithText("Omar").performClick()
            shows("2 clients selected")
            compose.onNodeWithContentDescription("Delete").performClick()
            // The second Delete is the confirmation in the dialog, after which both contacts must
            // leave the list.
            compose.onNodeWithText("Delete").performClick()
            gone("Omar")
            gone("Ali Hassan")
        }
    }

    @Test fun searchFindsAContactByPhone() {
        contact("Khalid", "733")
        contact("Nada", "744")
        launchAsGuest().use {
            shows("Khalid")
            compose.onNodeWithContentDescription("Search").performClick()
            // The query 744 matches only one phone, so the 733 contact is filtered out.
            compose.onNode(hasSetTextAction()).performTextInput("744")
            gone("Khalid")
            shows("Nada")
            // Nothing matches: the empty-search card clears the search.
            compose.onNode(hasSetTextAction()).performTextInput("9")
            compose.onNodeWithText("مسح البحث والفلتر").performClick()
            shows("Khalid")
        }
    }

    @Test fun theFreePlansContactLimitCountsEveryContactWhileASearchNarrowsTheList() {
        // Creates 100 contacts, Client 001 to Client 100, with phones 7000 to 7099.
        repeat(100) { contact("Client %03d".format(it + 1), "7%03d".format(it)) }
        launchAsGuest().use {
            shows("Client")
            compose.onNodeWithContentDescription("Search").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Client 007")
            // The search field and the one contact it finds.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Client", substring = true).fetchSemanticsNodes().size == 2 }
            compose.onNodeWithContentDescription("Add Contact").performClick()
            // Adding is refused with the plan message even though only one contact is listed.
            shows("خطتك الحالية لا تشمل هذا")
        }
    }

    @Test fun theDebtFilterKeepsOnlyTheContactsOnItsSide() {
        val ali = contact("Ali", "700")
        val omar = contact("Omar", "701")
        contact("Nada", "702")
        runBlocking {
            graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 100.0, currency = "YER", type = TransactionType.LEND, createdAt = 1))
            graph.transactionRepository.insertTransaction(Transaction(contactId = omar.id, amount = 50.0, currency = "YER", type = TransactionType.BORROW, createdAt = 2))
        }
        launchAsGuest().use {
            // The 50 YER borrow puts exactly one contact on the owe side, and the chip shows (1).
            shows("You owe (1)")
            compose.onNodeWithText("You owe (1)").performClick()
            gone("Ali")
            gone("Nada")
            shows("Omar")
            // The contact with no transactions is the only settled one. The +100 lend is neither
            // owed nor settled.
            compose.onNodeWithText("Settled (1)").performClick()
            gone("Omar")
            shows("Nada")
        }
    }

    @Test fun theSectionFilterKeepsOnlyThatSectionsContacts() {
        runBlocking { graph.sectionRepository.insertSection(Section(2, "Shop", "folder")) }
        contact("Rami", "756")
        // This contact goes into section 2 directly, while the other is inserted without a
        // sectionId.
        runBlocking { graph.contactRepository.insertContact(Contact(name = "Sami", phone = "755", sectionId = 2)) }
        launchAsGuest().use {
            shows("Rami")
            // Tapping the section name applies the section filter.
            compose.onNodeWithText("Shop").performClick()
            gone("Rami")
            shows("Sami")
        }
    }

    @Test fun aSectionHiddenInTheLayoutSheetLeavesHome() {
        launchAsGuest().use {
            // The products total line belongs to the sales and inventory section, so its
            // disappearance shows that the section is hidden.
            shows("Total products: ")
            compose.onNodeWithContentDescription("Customize home layout").performClick()
            // Matching both the text and a click action picks the toggle in the sheet, not another
            // node with the same text.
            compose.onNode(hasText("Sales & inventory") and hasClickAction()).performClick()
            gone("Total products: ")
        }
    }
}
