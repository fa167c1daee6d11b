package com.example.hisabledger.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.example.hisabledger.MainActivity
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The settings screen and the pages it opens, from home's bottom navigation. */
class SettingsScreenTest : ScreenTest() {
    private fun openSettings() {
        shows("Settings")
        compose.onNodeWithText("Settings").performClick()
        shows("Dark mode")
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /** How light the screen's background is at its left edge, half way down. */
    private fun ActivityScenario<MainActivity>.backgroundLuminance(): Float {
        var luminance = 0f
        onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            luminance = Color(bitmap.getPixel(2, bitmap.height / 2)).luminance()
        }
        return luminance
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun darkModeDarkensTheThemeAndSurvivesARestart() {
        launchAsGuest().use { scenario ->
            openSettings()
            assertTrue(scenario.backgroundLuminance() > 0.5f)
            click("Dark mode")
            compose.waitUntil(5_000) { scenario.backgroundLuminance() < 0.5f }
        }
        assertTrue(runBlocking { graph.settings.darkModeEnabled.first() })
        launch().use { scenario ->
            shows("Settings")
            compose.waitUntil(5_000) { scenario.backgroundLuminance() < 0.5f }
        }
    }

    /** Answers the document picker the screen opened with [uri]. */
    private fun ActivityScenario<MainActivity>.pick(uri: Uri) = onActivity { activity ->
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    private fun output(uri: Uri) = ByteArrayOutputStream().also { shadowOf(app.contentResolver).registerOutputStream(uri, it) }

    @Test fun aCurrencyIsAddedAndAnotherHidden() {
        launchAsGuest().use {
            openSettings()
            click("Default currency")
            shows("USD")
            compose.onNodeWithContentDescription("إضافة عملة مخصصة").performClick()
            compose.onNodeWithText("رمز العملة").performTextInput("KWD")
            compose.onNodeWithText("الاسم بالعربية").performTextInput("دينار كويتي")
            compose.onNodeWithText("إضافة").performClick()
            compose.waitUntil(5_000) { runBlocking { graph.currencyRepository.getAllCurrencies().first() }.any { it.code == "KWD" } }
            compose.onAllNodesWithContentDescription("إخفاء العملة")[0].performClick()
            shows("مخفية من القوائم")
        }
        assertEquals(1, runBlocking { graph.settings.hiddenCurrencies.first() }.size)
    }

    @Test fun aBackupRestoredTakesBackALaterContactAndAFileThatIsNotSqliteIsRefused() {
        val backup = Uri.parse("content://picked.example/backup.db")
        val bytes = output(backup)
        launchAsGuest().use { scenario ->
            openSettings()
            click("Manual backup")
            scenario.pick(backup)
            compose.waitUntil(5_000) { bytes.size() > 0 }
            runBlocking { graph.contactRepository.insertContact(Contact(name = "Later")) }
            graph.databaseManager.closeDatabase()

            val notSqlite = Uri.parse("content://picked.example/notes.txt")
            shadowOf(app.contentResolver).registerInputStream(notSqlite, ByteArrayInputStream("just some text, no database".toByteArray()))
            click("Restore backup")
            scenario.pick(notSqlite)
            compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast() == "الملف المختار ليس نسخة احتياطية صالحة لتطبيق دوّن الحسابات (.db)" }

            shadowOf(app.contentResolver).registerInputStream(backup, ByteArrayInputStream(bytes.toByteArray()))
            click("Restore backup")
            scenario.pick(backup)
            compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast()?.startsWith("تم") == true }
        }
        assertTrue(runBlocking { graph.contactRepository.getContacts().first() }.none { it.name == "Later" })
    }

    @Test fun theCsvExportHoldsBothTransactionsWithTheCustomLabels() {
        runBlocking {
            val ali = Contact(name = "Ali", phone = "777")
            graph.contactRepository.insertContact(ali)
            graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 100.0, currency = "YER", type = TransactionType.LEND))
            graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 40.0, currency = "YER", type = TransactionType.RECEIVE_PAYMENT))
            graph.settings.setTransactionLabels("سلفة", "", "", "سداد")
        }
        val csv = Uri.parse("content://picked.example/out.csv")
        val bytes = output(csv)
        launchAsGuest().use { scenario ->
            openSettings()
            click("تصدير المعاملات (Excel / CSV)")
            scenario.pick(csv)
            compose.waitUntil(5_000) { bytes.size() > 0 }
        }
        val rows = bytes.toString(Charsets.UTF_8).split("\r\n").drop(1).filter { it.isNotEmpty() }
        assertEquals(2, rows.size)
        assertTrue(rows.any { ",Ali,777,سلفة,100," in it } && rows.any { ",Ali,777,سداد,40," in it })
    }

    @Test fun deletingAllDataEmptiesTheLedger() {
        runBlocking { graph.contactRepository.insertContact(Contact(name = "Ali")) }
        launchAsGuest().use {
            openSettings()
            click("Delete all data")
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(5_000) { runBlocking { graph.contactRepository.getContacts().first() }.isEmpty() }
        }
    }
}
