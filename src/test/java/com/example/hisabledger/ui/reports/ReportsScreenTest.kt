/*
 * Checks the reports screens on a Robolectric screen sized 411 × 2000 dp. The first test compares
 * analytics totals with transactions seeded in the repositories; the second shows a banner ad read
 * from a Firestore document on a guest launch. The analytics test seeds four entries dated
 * yesterday and one much older entry, then switches the period to show that the older one counts
 * only under All time.
 */
package com.example.hisabledger.ui.reports

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Test
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h2000dp")
class ReportsScreenTest : ScreenTest() {
    @Test fun theAnalyticsTotalsMatchTheTransactionsRecordedInThePeriod() {
        runBlocking {
            graph.settingsRepository.setDefaultCurrency("YER")
            val ali = Contact(name = "Ali", phone = "1")
            graph.contactRepository.insertContact(ali)
            // 86,400,000 ms is one day, so all four entries fall inside the last 30 days.
            val yesterday = System.currentTimeMillis() - 86_400_000L
            listOf(
                TransactionType.LEND to 100.0, TransactionType.BORROW to 40.0,
                TransactionType.RECEIVE_PAYMENT to 25.0, TransactionType.MAKE_PAYMENT to 10.0,
            ).forEach { (type, amount) ->
                graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = amount, currency = "YER", type = type, date = yesterday))
            }
            // Sixty days before yesterday is outside the last 30 days, so only All time counts
            // this 7.
            graph.transactionRepository.insertTransaction(
                Transaction(contactId = ali.id, amount = 7.0, currency = "YER", type = TransactionType.LEND, date = yesterday - 60 * 86_400_000L)
            )
        }
        launchAsGuest().use {
            shows("Reports")
            compose.onNodeWithText("Reports").performClick()
            compose.onNodeWithText("Analytics reports").performClick()
            shows("Total lent")
            // Last 30 days: the four entries of yesterday; Ali's net is 100 + 10 - 40 - 25.
            listOf("100.00", "40.00", "25.00", "10.00", "45.00").forEach { shows(it) }
            // Switching to All time widens the period to take in the older entry.
            compose.onNodeWithText("All time").performClick()
            // All time adds the older 7 to the 100 lent: 107.
            shows("107.00")
        }
    }

    @Test fun aFreeUserSeesTheReportsBannerAd(): Unit = runBlocking {
        val ad = mapOf("id" to "r1", "title" to "Try Pro", "description" to "No ads", "placement" to "reports_banner")
        // The ad is written to the ads document in app_config before launch; await suspends until
        // Firestore reports the write done.
        graph.firestore.collection("app_config").document("ads").set(mapOf("items" to listOf(ad))).await()
        launchAsGuest().use {
            shows("Reports")
            compose.onNodeWithText("Reports").performClick()
            // The ad's placement is reports_banner, and its title appears on the reports screen.
            shows("Try Pro")
        }
    }
}
