/*
 * Drives the transaction editor through the UI from a contact's ledger, as a guest. It covers
 * refusing an empty amount, recording a debt and then a payment, editing an amount, and saving
 * several rows at once. Each test inserts its contact, and any transaction it needs, before
 * launch. It reads the results from the balance line the ledger shows after each save.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/** Recording, editing and batch-entering a contact's transactions, from the contact's ledger. */
@Config(qualifiers = "w411dp-h2000dp")
class AddEditTransactionScreenTest : ScreenTest() {
    private val huda = Contact(name = "Huda", phone = "702")

    /**
     * Waits for the contact in the list, opens the ledger and waits for its balance line.
     */
    private fun openHuda() {
        shows("Huda")
        compose.onNodeWithText("Huda").performClick()
        shows("Balance")
    }

    /**
     * Picks editable fields labelled Amount by position, so a batch entry's rows can each be
     * filled in.
     */
    private fun amountField(index: Int = 0) = compose.onAllNodes(hasSetTextAction() and hasText("Amount"))[index]

    @Test fun aDebtAndAPaymentChangeTheBalanceAndAnEmptyAmountIsRefused() {
        runBlocking { graph.contactRepository.insertContact(huda) }
        launchAsGuest().use {
            openHuda()
            compose.onNodeWithContentDescription("Add transaction").performClick()
            shows("Contact: Huda")
            compose.onNodeWithText("Save transaction").performScrollTo().performClick()
            // Saving with no amount shows this message and stays on the editor.
            shows("الرجاء إدخال مبلغ صحيح")
            // The snackbar covers the save button until it goes.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("الرجاء إدخال مبلغ صحيح").fetchSemanticsNodes().isEmpty() }
            amountField().performTextInput("100")
            compose.onNodeWithText("Save transaction").performScrollTo().performClick()
            // The default type adds to what the contact owes, so the balance goes from 0 to 100.
            shows("Balance: 100.00 SAR")

            compose.onNodeWithContentDescription("Add transaction").performClick()
            shows("Contact: Huda")
            amountField().performTextInput("40")
            // Switching the type to a received payment makes the 40 lower the balance: 100 − 40 =
            // 60.
            compose.onNodeWithText("I received").performClick()
            compose.onNodeWithText("Save transaction").performScrollTo().performClick()
            shows("Balance: 60.00 SAR")
        }
    }

    @Test fun editingATransactionChangesItsAmount() {
        runBlocking {
            graph.contactRepository.insertContact(huda)
            graph.transactionRepository.insertTransaction(
                Transaction(contactId = huda.id, amount = 50.0, currency = "SAR", type = TransactionType.LEND, createdAt = 1)
            )
        }
        launchAsGuest().use {
            openHuda()
            shows("Balance: 50.00 SAR")
            // The last node showing exactly this amount is taken to be the transaction row.
            compose.onAllNodesWithText("50.00 SAR").onLast().performScrollTo().performClick()
            compose.onNodeWithText("Edit transaction").performClick()
            shows("Contact: Huda")
            // Replacing the text too early would race the editor loading the stored amount, which
            // it shows as "50.0".
            compose.waitUntil(5_000) { compose.onAllNodes(hasText("50.0")).fetchSemanticsNodes().isNotEmpty() }
            amountField().performTextReplacement("75")
            compose.onNodeWithText("Save transaction").performScrollTo().performClick()
            shows("Balance: 75.00 SAR")
        }
    }

    /**
     * A taller screen, so all three batch rows and the save button fit.
     */
    @Config(qualifiers = "w400dp-h2400dp")
    @Test fun threeTransactionsAreSavedAtOnce() {
        runBlocking { graph.contactRepository.insertContact(huda) }
        launchAsGuest().use {
            openHuda()
            compose.onNodeWithContentDescription("Add transaction").performClick()
            compose.onNodeWithContentDescription("Add multiple transactions").performClick()
            shows("Contact: Huda")
            // Two extra rows beside the first give three amount fields, indexed 0 to 2.
            compose.onNodeWithText("Add another transaction").performClick()
            compose.onNodeWithText("Add another transaction").performClick()
            listOf("10", "20", "30").forEachIndexed { i, amount -> amountField(i).performTextInput(amount) }
            // The running total is 10 + 20 + 30 = 60 before anything is saved.
            shows("Total: 60.00")
            compose.onNodeWithText("Save all transactions").performClick()
            shows("Balance: 60.00 SAR")
        }
    }
}
