/*
 * Seeds one contact with a 100 USD lend and a 50 YER borrow, launches the app as a guest and opens
 * that contact's ledger from the home list. Tapping a currency chip switches the balance line. A
 * positive balance carries the لك suffix and a negative one shows its absolute value with عليك.
 * Settling and confirming brings the YER line to 0.00 with مسوّاة.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/** A contact's ledger, opened from home: a balance per currency, and settling one. */
@Config(qualifiers = "w411dp-h2000dp")
class ContactDetailsScreenTest : ScreenTest() {
    @Test fun eachCurrencyHasItsBalanceAndSettlingClearsIt() {
        val huda = Contact(name = "Huda", phone = "702")
        runBlocking {
            graph.contactRepository.insertContact(huda)
            graph.transactionRepository.insertTransaction(Transaction(contactId = huda.id, amount = 100.0, currency = "USD", type = TransactionType.LEND, createdAt = 1))
            graph.transactionRepository.insertTransaction(Transaction(contactId = huda.id, amount = 50.0, currency = "YER", type = TransactionType.BORROW, createdAt = 2))
        }
        launchAsGuest().use {
            shows("Huda")
            compose.onNodeWithText("Huda").performClick()
            shows("Balance")
            compose.onNodeWithText("USD").performClick()
            shows("Balance: 100.00 USD لك")
            compose.onNodeWithText("YER").performClick()
            shows("Balance: 50.00 YER عليك")
            // onFirst is needed because the settle label can match more than one node. The
            // expected result shows that the one tapped settles the currency chosen last.
            compose.onAllNodesWithText("تصفية الحساب").onFirst().performClick()
            compose.onNodeWithText("Confirm").performClick()
            shows("Balance: 0.00 YER مسوّاة")
        }
    }
}
