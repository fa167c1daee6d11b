/*
 * Drives the app through the UI to check that a deleted transaction can be restored from the
 * notifications' activity log. The data is written to the test graph before launch: onboarding
 * done, cloud sync on, a signed-up user, and one contact with a debt of 50 SAR. The test deletes
 * that debt in the contact's ledger, then undoes the deletion from the log and checks the balance
 * is back.
 */
package com.example.hisabledger.ui.activity

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Test
import org.robolectric.annotation.Config

/** The activity log of a signed-in user with cloud sync, opened from home: a deleted transaction is restored. */
@Config(qualifiers = "w411dp-h2000dp")
class ActivityLogScreenTest : ScreenTest() {
    @Test fun aDeletedTransactionIsRestoredFromTheActivityLog() {
        val huda = Contact(name = "Huda", phone = "702")
        runBlocking {
            graph.settings.setIsOnboardingCompleted(true)
            // A restored record comes back through the cloud copy, which sync keeps.
            graph.settings.setCloudSyncEnabled(true)
            // Creating the account also leaves it signed in, so the app launches as this user.
            graph.auth.createUserWithEmailAndPassword("log@mail.example", "secret1").await()
            graph.contactRepository.insertContact(huda)
            graph.transactionRepository.insertTransaction(
                Transaction(contactId = huda.id, amount = 50.0, currency = "SAR", type = TransactionType.LEND, createdAt = 1)
            )
        }
        launch().use {
            shows("Huda")
            compose.onNodeWithText("Huda").performClick()
            shows("Balance: 50.00 SAR")
            // More than one node can read exactly "50.00 SAR", so the last one is tapped to open
            // the transaction's actions.
            compose.onAllNodesWithText("50.00 SAR").onLast().performScrollTo().performClick()
            compose.onNodeWithText("Delete transaction").performClick()
            // The deletion is done only once no node shows the amount any more.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("50.00 SAR").fetchSemanticsNodes().isEmpty() }
            pressBack()
            compose.onNodeWithContentDescription("Notifications").performClick()
            // The log entry names the deleted amount in the stored number format, not the
            // two-decimal display format.
            shows("حذف معاملة (50.0 SAR)")
            compose.onNodeWithText("Undo").performScrollTo().performClick()
            shows("Restored")
            pressBack()
            compose.onNodeWithText("Huda").performClick()
            // The restored debt brings the balance back to its value before the deletion.
            shows("Balance: 50.00 SAR")
        }
    }
}
