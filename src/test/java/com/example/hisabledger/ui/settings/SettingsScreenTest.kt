/*
 * Drives the settings screen of the real MainActivity with Compose test rules and Robolectric
 * shadows. Each test checks what a setting does to the UI and to the stored settings or database.
 * Helpers open settings from home, scroll to a row and click it, answer document pickers with
 * local files, wait for toasts and sample the drawn background. Tests that need persistence close
 * the scenario, launch again and then read the graph's repositories directly.
 */
package com.example.hisabledger.ui.settings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.example.hisabledger.MainActivity
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode

/** The settings screen and the pages it opens, from home's bottom navigation. */
class SettingsScreenTest : ScreenTest() {
    /**
     * Waits for home's bottom bar, taps Settings, and treats the Dark mode row as the sign that
     * the page is shown.
     */
    private fun openSettings() {
        shows("Settings")
        compose.onNodeWithText("Settings").performClick()
        shows("Dark mode")
    }

    /**
     * The row is scrolled into view before the click, since rows below the fold are not on screen
     * to click. onNodeWithText fails when the text matches no node or more than one.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Answers the document picker the screen just opened with [file]. The screen's coroutine goes
     * on (under the Compose test's unconfined dispatcher) on whichever worker thread of
     * Dispatchers.IO ended its work (the copy, or the settings' write), and shows its toast there:
     * every worker is first given a looper, all at once so that each task holds its own thread.
     */
    private fun ActivityScenario<MainActivity>.answerPicker(file: File) {
        // The resolver shadow below maps this Uri to the file, so the screen reads and writes the
        // real file.
        val uri = Uri.parse("content://files/${file.name}")
        // Dispatchers.IO runs up to 64 tasks at once by default and shares its threads with
        // Default. 64 IO tasks plus one Default task per processor, 72 on an 8-core machine, aim
        // to take every thread either dispatcher could hand the screen's work to.
        val workers = 64 + Runtime.getRuntime().availableProcessors()
        // The latch counts down once per task, and each task then waits on it. No task frees its
        // thread for another until all of them hold one, or until 5 seconds pass.
        val allHeld = CountDownLatch(workers)
        // runBlocking returns only after every task ends, so all the loopers exist before the
        // picker is answered.
        runBlocking {
            repeat(workers) { i ->
                launch(if (i < 64) Dispatchers.IO else Dispatchers.Default) {
                    // Looper.prepare throws on a thread that already has a looper, and a pooled
                    // thread reused from an earlier call keeps the one it was given.
                    if (Looper.myLooper() == null) Looper.prepare()
                    allHeld.countDown()
                    allHeld.await(5, TimeUnit.SECONDS)
                }
            }
        }
        // Both suppliers open the file anew for each request. The same Uri can therefore be read
        // by a restore and written by a backup or export.
        shadowOf(app.contentResolver).registerInputStreamSupplier(uri) { FileInputStream(file) }
        shadowOf(app.contentResolver).registerOutputStreamSupplier(uri) { FileOutputStream(file) }
        // Idling first makes sure the screen's request for the picker has been started and
        // recorded before it is read back.
        compose.waitForIdle()
        onActivity { activity ->
            val shadow = shadowOf(activity)
            // The intent the screen started for result is answered with RESULT_OK and the Uri as
            // its data, and that result reaches the screen's picker callback.
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        }
    }

    /**
     * The toast is matched by prefix, so any text after the expected message does not matter. The
     * wait gives up after 5 seconds.
     */
    private fun toast(text: String) = compose.waitUntil(5_000) { ShadowToast.getTextOfLatestToast()?.startsWith(text) == true }

    /** How light the screen's background is at its left edge, half way down. */
    private fun ActivityScenario<MainActivity>.backgroundLuminance(): Float {
        var luminance = 0f
        onActivity { activity ->
            val view = activity.window.decorView
            // The whole decor view is drawn into an off-screen ARGB bitmap, which holds real
            // pixels only under the native graphics mode the dark mode test sets.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The pixel at x 2, half way down, is read; luminance runs from 0 for black to 1 for
            // white, so the tests treat 0.5 as the line between light and dark.
            luminance = Color(bitmap.getPixel(2, bitmap.height / 2)).luminance()
        }
        return luminance
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun darkModeDarkensTheThemeAndSurvivesARestart() {
        launchAsGuest().use { scenario ->
            openSettings()
            // The default theme must start light.
            assertTrue(scenario.backgroundLuminance() > 0.5f)
            click("Dark mode")
            // The check polls rather than asserts at once, since the theme changes only after the
            // new setting comes back from storage and the screen recomposes.
            compose.waitUntil(5_000) { scenario.backgroundLuminance() < 0.5f }
        }
        // This is read after the scenario has closed, so it checks the stored value and not state
        // held by the screen.
        assertTrue(runBlocking { graph.settings.darkModeEnabled.first() })
        // A plain launch restarts the app from its saved settings, which must bring back the dark
        // theme with no further taps.
        launch().use { scenario ->
            shows("Settings")
            compose.waitUntil(5_000) { scenario.backgroundLuminance() < 0.5f }
        }
    }

    @Test fun aCurrencyIsAddedMadeDefaultAndShownOnANewTransactionAndAnotherHidden() {
        // Huda is stored before launch so that home can list her for the new transaction check
        // later.
        runBlocking { graph.contactRepository.insertContact(Contact(name = "Huda")) }
        launchAsGuest().use {
            openSettings()
            click("Default currency")
            // USD appearing shows that the currency list has loaded before the add button is used.
            shows("USD")
            compose.onNodeWithContentDescription("إضافة عملة مخصصة").performClick()
            compose.onNodeWithText("رمز العملة").performTextInput("KWD")
            compose.onNodeWithText("الاسم بالعربية").performTextInput("دينار كويتي")
            compose.onNodeWithText("إضافة").performClick()
            // Index 1 picks the second hide button in list order, and the final check expects SAR
            // to be hidden, so SAR is taken to be second.
            compose.onAllNodesWithContentDescription("إخفاء العملة")[1].performClick()
            shows("مخفية من القوائم")
            // The new currency lays out at the end of the list, below the fold.
            compose.waitUntil(5_000) { runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("دينار كويتي")) }.isSuccess }
            compose.onNodeWithText("دينار كويتي").performClick()
            // The ViewModel stores the default through the main looper, which waitUntil alone doesn't run.
            compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { graph.settings.selectedCurrency.first() } == "KWD" }
            compose.onNodeWithContentDescription("رجوع").performClick()
            // Back on settings, the row shows KWD as the default, read from the stored setting.
            shows("الافتراضية: KWD")
        }
        // Home lists the contact below its header on a tall screen (where typing never goes idle).
        RuntimeEnvironment.setQualifiers("w411dp-h2000dp")
        launch().use {
            // Huda is waited for because she lists only after home has loaded.
            shows("Huda")
            compose.onNodeWithText("Huda").performClick()
            compose.onNodeWithContentDescription("Add transaction").performClick()
            // The new transaction form must preselect the new default currency.
            shows("Currency: KWD")
        }
        // The stored results are checked after the UI: only SAR is hidden, and KWD is the sole
        // default currency.
        assertEquals(setOf("SAR"), runBlocking { graph.settings.hiddenCurrencies.first() })
        assertTrue(runBlocking { graph.currencyRepository.getAllCurrencies().first() }.single { it.isDefault }.code == "KWD")
    }

    @Test fun choosingArabicShowsItsStringsRightToLeftAndEnglishBringsThemBack() {
        launchAsGuest().use {
            openSettings()
            click("Language")
            // The language choice is kept by the page with Back, and the Arabic label on settings
            // shows that it took effect.
            compose.onNodeWithText("العربية").performClick()
            compose.onNodeWithContentDescription("Back").performClick()
            shows("العربية")
        }
        // The stored language is awaited before relaunching, since the new activity applies it at
        // start.
        compose.waitUntil(5_000) { runBlocking { graph.settings.language.first() } == "ar" }
        launch().use { scenario ->
            shows("الرئيسية")
            // The layout direction is read from the activity's resources, so this checks that the
            // locale reached the configuration and not only the strings.
            scenario.onActivity { assertEquals(View.LAYOUT_DIRECTION_RTL, it.resources.configuration.layoutDirection) }
            compose.onNodeWithText("الإعدادات").performClick()
            click("اللغة")
            compose.onNodeWithText("English").performClick()
            compose.onNodeWithContentDescription("Back").performClick()
            shows("English")
        }
        // A third launch must show English again, which proves the switch back was stored.
        launch().use { shows("Home") }
    }

    @Test fun aBackupIsRestoredOverANewContactAndAFileThatIsNotSqliteIsRefused() {
        // backup.db does not exist yet; the backup creates it through the picker's output stream.
        val backup = File(app.cacheDir, "backup.db")
        // This is plain text under a .db name, so only a check of the content can refuse it.
        val notes = File(app.cacheDir, "notes.db").apply { writeText("Some notes, not a database at all") }
        launchAsGuest().use { scenario ->
            openSettings()
            click("Manual backup")
            scenario.answerPicker(backup)
            toast("تم حفظ النسخة الاحتياطية بنجاح")
            // Ali is added after the backup was taken, so a successful restore must remove him
            // again.
            runBlocking { graph.contactRepository.insertContact(Contact(name = "Ali")) }
            graph.databaseManager.closeDatabase()

            click("Restore backup")
            // The invalid file is offered first, and its refusal must still leave the real restore
            // after it free to run.
            scenario.answerPicker(notes)
            toast("الملف المختار ليس نسخة احتياطية صالحة لتطبيق دوّن الحسابات (.db)")
            click("Restore backup")
            scenario.answerPicker(backup)
            toast("تمت استعادة النسخة الاحتياطية بنجاح")
        }
        // An empty contact list proves the restored data is the backup made before Ali was added.
        assertTrue(runBlocking { graph.contactRepository.getContacts().first() }.isEmpty())
    }

    @Test fun theCsvExportHoldsBothTransactionsUnderTheCustomLabels() {
        val csv = File(app.cacheDir, "transactions.csv")
        runBlocking {
            val ali = Contact(name = "Ali", phone = "701")
            graph.contactRepository.insertContact(ali)
            graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 50.0, currency = "YER", type = TransactionType.LEND, description = "Rice"))
            graph.transactionRepository.insertTransaction(Transaction(contactId = ali.id, amount = 20.5, currency = "YER", type = TransactionType.BORROW, description = "Oil"))
            // The first two labels become Gave and Took, which the CSV rows below show for the
            // LEND and the BORROW.
            graph.settings.setTransactionLabels("Gave", "Took", "", "")
        }
        launchAsGuest().use { scenario ->
            openSettings()
            click("تصدير المعاملات (Excel / CSV)")
            scenario.answerPicker(csv)
            toast("تم تصدير المعاملات بنجاح إلى ملف CSV")
        }
        val rows = csv.readText().lines()
        // Rows are matched by their ending because the leading date depends on when the
        // transactions were stored. 50.0 is written as 50 and 20.5 stays 20.5, and the trailing
        // comma leaves an empty last column.
        assertTrue(rows.any { it.endsWith(",Ali,701,Gave,50,YER,Rice,") })
        assertTrue(rows.any { it.endsWith(",Ali,701,Took,20.5,YER,Oil,") })
    }

    @Test fun deletingAllDataEmptiesTheLedger() {
        runBlocking { graph.contactRepository.insertContact(Contact(name = "Ali")) }
        launchAsGuest().use {
            openSettings()
            click("Delete all data")
            // Delete all data only opens a confirmation, whose Delete button starts the wipe.
            compose.onNodeWithText("Delete").performClick()
            // The wipe runs in the background, so the contacts are polled until they are empty.
            compose.waitUntil(5_000) { runBlocking { graph.contactRepository.getContacts().first() }.isEmpty() }
        }
    }

    @Test fun turningCloudSyncOnUploadsAnEarlierContactAndShowsWhenItSynced() {
        val ali = Contact(name = "Ali")
        val uid = runBlocking {
            // With onboarding done and a user signed in, a plain launch opens home as that user
            // rather than offering guest access.
            graph.settings.setIsOnboardingCompleted(true)
            graph.auth.createUserWithEmailAndPassword("sam@mail.example", "secret1").await().user!!.uid
                .also { graph.contactRepository.insertContact(ali) }
        }
        launch().use {
            openSettings()
            click("Cloud sync")
            // The Last synced label only appears once a sync has completed.
            shows("Last synced: ")
        }
        // The contact is looked up under users/{uid}/contacts/{contact id}. Ali was stored before
        // sync was turned on, so turning sync on must upload records that already exist.
        val remote = graph.firestore.collection("users").document(uid).collection("contacts").document(ali.id)
        assertTrue(runBlocking { remote.get().await().exists() })
    }
}
