/*
 * Drives statement creation from Reports on a tall screen, seeding Ali's YER transactions around
 * the start of the current month. A This month statement is checked on screen and in the HTML
 * handed to the PDF WebView. Other tests check that create stays disabled with no contact or an
 * empty custom range, and that the customization options reach the report. The saved list is read
 * from the statements folder.
 */
package com.example.hisabledger.ui.statement

import android.graphics.Bitmap
import android.net.Uri
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import androidx.test.core.app.ActivityScenario
import com.example.hisabledger.MainActivity
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.util.formatDate
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "w411dp-h2000dp")
class StatementScreenTest : ScreenTest() {
    private val ali = Contact(name = "Ali", phone = "1")
    /**
     * This is midnight on the first day of the current month, in local time.
     */
    private val monthStart = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1); set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    /**
     * Half way between the month's start and now, so both this-month transactions fall inside it
     * and never in the future; for example, 10 days into the month it lands on the 6th.
     */
    private val inMonth = monthStart + (System.currentTimeMillis() - monthStart) / 2
    /**
     * This is a getter, so each use looks the button up again in the current composition.
     */
    private val create get() = compose.onNodeWithText("إنشاء كشف الحساب")

    /** Ali: in YER, the new database's default currency, 100 lent 40 days before this month, then 50 lent (Rice) and 20 borrowed (Oil) this month, in YER. */
    private fun arrange() = runBlocking {
        graph.contactRepository.insertContact(ali)
        listOf(
            Transaction(contactId = ali.id, amount = 100.0, currency = "YER", type = TransactionType.LEND, date = monthStart - 40 * 86_400_000L),
            Transaction(contactId = ali.id, amount = 50.0, currency = "YER", type = TransactionType.LEND, date = inMonth - 1000, description = "Rice"),
            Transaction(contactId = ali.id, amount = 20.0, currency = "YER", type = TransactionType.BORROW, date = inMonth, description = "Oil"),
        ).forEach { graph.transactionRepository.insertTransaction(it) }
    }

    private fun openCreateStatement() {
        shows("Reports")
        compose.onNodeWithText("Reports").performClick()
        compose.onNodeWithText("Create statement").performClick()
        shows("Ali")
    }

    /**
     * Every WebView child of the content view is checked for data last loaded with a base URL,
     * until one has some or 5 seconds pass.
     */
    private fun loadedHtml(scenario: ActivityScenario<MainActivity>): String {
        var html: String? = null
        compose.waitUntil(5_000) {
            scenario.onActivity { activity ->
                html = activity.findViewById<ViewGroup>(android.R.id.content)!!.children.filterIsInstance<WebView>()
                    .firstNotNullOfOrNull { shadowOf(it).lastLoadDataWithBaseURL?.data }
            }
            html != null
        }
        return html!!
    }

    @Test fun aMonthStatementListsThatMonthWithTheOpeningBalanceAndClosingTotalAndItsHtmlHoldsThem() {
        arrange()
        launchAsGuest().use { scenario ->
            openCreateStatement()
            compose.onNodeWithText("Ali").performClick()
            compose.onNodeWithText("This month").performScrollTo().performClick()
            create.performClick()
            shows("Account statement for Ali")
            compose.onNodeWithText("Opening balance").assertExists()
            // The opening balance is the earlier 100. Adding 50 gives 150 and taking 20 gives the
            // closing 130, while the totals count only this month's lend and borrow.
            listOf("+50.00", "150.00", "-20.00", "YER 130.00", "Total owed to you: 50.00", "Total you owe: 20.00").forEach {
                compose.onNodeWithText(it).assertExists()
            }
            // The earlier 100 lend counts only toward the opening balance, never as a row.
            compose.onNodeWithText("+100.00").assertDoesNotExist()

            compose.onNodeWithContentDescription("Export as PDF").performClick()
            val html = loadedHtml(scenario)
            // The HTML writes whole amounts without decimals.
            listOf("Ali", "Opening balance", "+50", "-20", "YER 130").forEach { assertTrue(it, html.contains(it)) }
        }
    }

    @Test fun withNoContactOrAnEmptyCustomRangeNoStatementCanBeCreated() {
        arrange()
        launchAsGuest().use {
            openCreateStatement()
            // The hint shows and create stays disabled until a contact is picked.
            shows("اختر عميلاً واحداً على الأقل لإنشاء كشف الحساب")
            create.assertIsNotEnabled()
            compose.onNodeWithText("Ali").performClick()
            create.assertIsEnabled()
            // Custom range starts with no dates, so create is disabled again.
            compose.onNodeWithText("Custom range").performScrollTo().performClick()
            create.assertIsNotEnabled()
        }
    }

    @Test fun theReportReceivesEveryValueTheCreateScreenSet() {
        arrange()
        // A 4x4 PNG is stored as the profile picture so the statement has a logo to show.
        val logo = File(app.cacheDir, "logo.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        runBlocking { graph.settings.setProfilePictureUri(Uri.fromFile(logo).toString()) }
        launchAsGuest().use {
            openCreateStatement()
            compose.onNodeWithText("Ali").performClick()
            compose.onNodeWithText("This month").performScrollTo().performClick()
            compose.onNodeWithText("Customize statement").performClick()
            // The & and % in the name check that these characters reach the report unchanged.
            compose.onNodeWithText("Company or institution name").performTextReplacement("Hisab & Co 100%")
            compose.onNodeWithText("Header text (right)").performTextInput("Main street")
            compose.onNodeWithText("Header text (left)").performTextInput("Tax 42")
            compose.onNodeWithText("Include transaction notes").performClick()
            create.performClick()
            shows("Account statement for Ali")
            listOf("Hisab & Co 100%", "Main street", "Tax 42", "Opening balance").forEach { compose.onNodeWithText(it).assertExists() }
            // The period runs from the month's start to today, followed by the currency.
            shows("${formatDate(monthStart)} - ${formatDate(System.currentTimeMillis())} • YER")
            shows("Rice")
            // The logo loads after the page appears, so its node is polled for.
            compose.waitUntil(5_000) { compose.onAllNodes(hasContentDescription("Company logo")).fetchSemanticsNodes().isNotEmpty() }

            // Back on the create screen, the statement is created again without transaction
            // details; only the closing balance remains, with no opening row and no items.
            pressBack()
            compose.onNodeWithText("Show transaction details").performClick()
            create.performClick()
            shows("YER 130.00")
            compose.onNodeWithText("Opening balance").assertDoesNotExist()
            compose.onNodeWithText("+50.00").assertDoesNotExist()
        }
    }

    @Test fun savedStatementsListTheFilesOfTheStatementsFolder() {
        // Only the file's name and presence matter; the list shows the files found in the
        // statements folder.
        File(app.filesDir, "statements").apply { mkdirs() }.resolve("Statement_20260101_101010.pdf").writeText("%PDF-1.4")
        launchAsGuest().use {
            shows("Reports")
            compose.onNodeWithText("Reports").performClick()
            compose.onNodeWithText("Statement history").performClick()
            shows("Statement_20260101_101010.pdf")
        }
    }
}
