/*
 * Compose UI tests on the transactions list, which is reached by launching the app as a guest and
 * going from the Reports tab to "Transactions record". The first test seeds two transactions for
 * the current month and one from two months back, then checks the month headers, their counts and
 * that the older month starts closed until its header is clicked. The second test long-presses a
 * row, confirms Delete, and checks that both the empty-state text and the repository reflect the
 * deletion.
 */
package com.example.hisabledger.ui.transactions

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import android.os.Looper
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.ui.components.MonthGroupHelper
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/** All transactions, opened from the reports tab, grouped by month with the latest month open. */
@Config(qualifiers = "w411dp-h2000dp")
class TransactionsScreenTest : ScreenTest() {
    @Test fun theTransactionsScreenGroupsEntriesByMonth() {
        val huda = Contact(name = "Huda", phone = "702")
        // Noon local time two months back, so converting to epoch millis in the system zone keeps
        // the date in that day and month.
        val earlier = LocalDate.now().minusMonths(2).atTime(12, 0).atZone(ZoneId.systemDefault())
        runBlocking {
            graph.contactRepository.insertContact(huda)
            // No date is set on these two; the test expects them under the latest month (the "2
            // transactions" header). Each has a distinct createdAt.
            graph.transactionRepository.insertTransaction(Transaction(contactId = huda.id, amount = 10.0, currency = "SAR", createdAt = 1))
            graph.transactionRepository.insertTransaction(Transaction(contactId = huda.id, amount = 20.0, currency = "SAR", createdAt = 2))
            graph.transactionRepository.insertTransaction(
                Transaction(contactId = huda.id, amount = 5.0, currency = "SAR", type = TransactionType.LEND, date = earlier.toInstant().toEpochMilli(), createdAt = 3)
            )
        }
        // formatArabicMonth is given a zero-based month, hence the −1: March (monthValue 3)
        // becomes index 2.
        val earlierLabel = MonthGroupHelper.formatArabicMonth(earlier.year, earlier.monthValue - 1)
        launchAsGuest().use {
            shows("Huda")
            compose.onNodeWithText("Reports").performClick()
            compose.onNodeWithText("Transactions record").performScrollTo().performClick()
            // The month headers show their entry counts; the count of one still reads "1
            // transactions".
            shows("2 transactions")
            shows("1 transactions")
            // Rows of the latest month are visible without any click because that month is open.
            shows("10.00 SAR")
            shows("20.00 SAR")
            // The earlier month is closed: its net shows in its header, its row only once it opens.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("5.00 SAR").fetchSemanticsNodes().size == 1 }
            // Clicking the older month's header opens it, so its row joins the header and the
            // amount then appears twice.
            compose.onNodeWithText(earlierLabel).performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("5.00 SAR").fetchSemanticsNodes().size == 2 }
        }
    }

    @Test fun aLongPressedTransactionIsDeletedAfterConfirming() {
        val huda = Contact(name = "Huda", phone = "702")
        val debt = Transaction(contactId = huda.id, amount = 30.0, currency = "SAR")
        runBlocking {
            graph.contactRepository.insertContact(huda)
            graph.transactionRepository.insertTransaction(debt)
        }
        launchAsGuest().use {
            shows("Huda")
            compose.onNodeWithText("Reports").performClick()
            compose.onNodeWithText("Transactions record").performScrollTo().performClick()
            shows("30.00 SAR")
            // A long press on the row's "Lend" label brings up the action that offers Delete.
            compose.onNodeWithText("Lend").performTouchInput { longClick() }
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) {
                // The main looper is idled on each poll so queued main-thread work, such as the
                // delete and the list update, can run under Robolectric before the empty-state
                // text is looked for.
                shadowOf(Looper.getMainLooper()).idle()
                compose.onAllNodesWithText("No transactions yet").fetchSemanticsNodes().isNotEmpty()
            }
            // Checks that the delete reached the repository, not only the screen.
            assertNull(runBlocking { graph.transactionRepository.getTransactionById(debt.id) })
        }
    }
}
