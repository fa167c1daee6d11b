/*
 * Drives MainActivity from a cold start through the first-run flow, login validation, remote
 * blocks and dialogs, app lock and the due-date worker. Each test arranges settings, Firestore
 * documents or ledger rows through graph, launches one or more scenarios, and checks the screen
 * with shows, which waits up to five seconds for a substring. Settings written in one scenario
 * stay for the next within a test, so several launches act as app restarts.
 */
package com.example.hisabledger

import android.app.NotificationManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.worker.DueDateReminderWorker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/** The app from its start: the real application, MainActivity and Hilt graph, on the Firebase stand-ins. */
class StartTest : ScreenTest() {
    /**
     * This is the same arrangement as launchAsGuest but without launching, so a test can seed more
     * state first.
     */
    private fun pastOnboardingAsGuest() = runBlocking {
        graph.settings.setIsOnboardingCompleted(true)
        graph.settings.setGuestMode(true)
    }

    @Test fun firstRunShowsOnboardingThenLoginAndAGuestReachesHome() {
        launch().use {
            shows("Every debt in one place")
            compose.onNodeWithText("Skip").performClick()
            shows("Welcome")
        }
        // Skip must persist the flag, so the second launch opens login directly.
        assertTrue(runBlocking { graph.settings.isOnboardingCompleted.first() })
        launch().use {
            shows("Welcome")
            compose.onNodeWithText("Continue as guest").performScrollTo().performClick()
            shows("Hisab Ledger")
        }
    }

    /**
     * Onboarding is done but guest mode is off, so the launch lands on login; tapping Login with
     * the email empty must show the validation message.
     */
    @Test fun signInWithAnEmptyEmailIsRefusedWithTheMessage() {
        runBlocking { graph.settings.setIsOnboardingCompleted(true) }
        launch().use {
            compose.onNodeWithText("Login").performClick()
            shows("The email address must not be empty.")
        }
    }

    @Test fun anOldVersionIsBlockedAndABannedAccountToo(): Unit = runBlocking {
        pastOnboardingAsGuest()
        // The test expects the app's own version code to be below 2, so the kill switch blocks it
        // and shows both its message and its download link.
        graph.firestore.collection("app_config").document("kill_switch")
            .set(mapOf("minRequiredVersionCode" to 2L, "blockMessage" to "Too old", "downloadUrl" to "http://127.0.0.1/app.apk")).await()
        launch().use {
            shows("Too old")
            shows("http://127.0.0.1/app.apk")
        }
        // With the kill switch gone, later launches reach the account and installation ban checks.
        graph.firestore.collection("app_config").document("kill_switch").delete().await()
        // Creating the account leaves it signed in, so the next launch checks that user's document
        // in users.
        val uid = graph.auth.createUserWithEmailAndPassword("ban@mail.example", "secret1").await().user!!.uid
        graph.firestore.collection("users").document(uid).set(mapOf("banned" to true, "banReason" to "Abuse")).await()
        launch().use { shows("Abuse") }
        // Once signed out, the app runs as a guest and is looked up under guest_ plus the
        // installation id.
        graph.auth.signOut()
        val installation = graph.settings.getOrCreateInstallationId()
        graph.firestore.collection("installations").document("guest_$installation")
            .set(mapOf("banned" to true, "banReason" to "Device banned")).await()
        launch().use { shows("Device banned") }
    }

    @Test fun theUpdateDialogAndTheMaintenanceBroadcastShowAndAreDismissed(): Unit = runBlocking {
        pastOnboardingAsGuest()
        val config = graph.firestore.collection("app_config")
        config.document("update_info").set(mapOf("latestVersionCode" to 5L, "latestVersionName" to "2.0", "changelog" to "Faster")).await()
        config.document("broadcast").set(mapOf("id" to "b1", "title" to "Maintenance", "message" to "Tonight", "active" to true)).await()
        launch().use {
            shows("Maintenance")
            compose.onNodeWithText("حسناً").performClick()
            compose.onNodeWithText("Maintenance").assertDoesNotExist()
            shows("Faster")
            compose.onNodeWithText("لاحقاً").performClick()
            compose.onNodeWithText("Faster").assertDoesNotExist()
        }
        // Dismissing stores the broadcast's id, so the next launch keeps the same broadcast
        // hidden.
        assertEquals("b1", graph.settings.lastSeenBroadcastId.first())
        launch().use { compose.onNodeWithText("Maintenance").assertDoesNotExist() }
        // A forced update offers no dismissal.
        config.document("update_info").set(mapOf("latestVersionCode" to 5L, "isForceUpdate" to true, "changelog" to "Faster")).await()
        launch().use {
            shows("Faster")
            compose.onNodeWithText("لاحقاً").assertDoesNotExist()
        }
    }

    @Test fun withAppLockOnTheLockScreenShowsUntilUnlocked() {
        pastOnboardingAsGuest()
        runBlocking { graph.settings.setAppLockEnabled(true) }
        // Robolectric's shadow sets what BiometricManager reports, here a usable device
        // credential, so the lock screen appears.
        val biometrics = Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java))
        biometrics.setAuthenticatorType(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
        biometrics.setCanAuthenticate(true)
        launch().use {
            shows("التطبيق مقفل")
            // With no device credential to check any more, unlocking lets the user straight in.
            biometrics.setCanAuthenticate(false)
            biometrics.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            compose.onNodeWithText("فتح القفل").performClick()
            shows("Hisab Ledger")
        }
    }

    /**
     * There are two lending entries: one due now and one due at epoch zero, and only the first is
     * due today.
     */
    @Test fun theDueDateWorkerPostsAReminderForAnEntryDueToday(): Unit = runBlocking {
        val ali = Contact(name = "Ali", phone = "1")
        graph.contactRepository.insertContact(ali)
        graph.transactionRepository.insertTransaction(
            Transaction(contactId = ali.id, amount = 40.0, currency = "YER", type = TransactionType.LEND, dueDate = System.currentTimeMillis())
        )
        graph.transactionRepository.insertTransaction(
            Transaction(contactId = ali.id, amount = 9.0, currency = "YER", type = TransactionType.LEND, dueDate = 0L)
        )
        // The application's worker factory supplies the worker's dependencies, as it does in the
        // running app.
        val worker = TestListenableWorkerBuilder<DueDateReminderWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val posted = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        // android.text is the extras key for the content text, and it must hold the 40 of the
        // entry due today.
        assertTrue(posted.single().extras.getString("android.text")!!.contains("40"))
    }
}
