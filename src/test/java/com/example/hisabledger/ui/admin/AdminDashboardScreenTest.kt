/*
 * Drives the admin dashboard through the UI and then checks, on later launches, what it published.
 * It covers a non-admin with no dashboard entry, a broadcast and an update seen on the next start,
 * a kill switch and a ban, and a one-use activation code. Accounts are created through the test
 * graph's auth before each launch, so each launch runs as whoever signed up or signed in last.
 * Plan screens and code redemption come from PlanFlowTest.
 */
package com.example.hisabledger.ui.admin

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.ui.monetization.PlanFlowTest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Test

/** The admin dashboard, reached from home through the settings' admin entry. */
class AdminDashboardScreenTest : PlanFlowTest() {
    /**
     * Creating the account also signs it in, and its uid is returned for later use.
     */
    private fun signUp(email: String) = runBlocking { graph.auth.createUserWithEmailAndPassword(email, "secret1").await().user!!.uid }

    private fun openDashboard() {
        shows("Settings")
        compose.onNodeWithText("Settings").performClick()
        shows("Admin dashboard")
        compose.onNodeWithText("Admin dashboard").performScrollTo().performClick()
        shows("Users (")
    }

    /**
     * Clears the field before typing, so any prefilled value is replaced, not appended to.
     */
    private fun type(label: String, text: String): SemanticsNodeInteraction =
        compose.onNodeWithText(label).performScrollTo().apply { performTextClearance(); performTextInput(text) }

    /** Taps [button] once no snackbar covers the screen's foot, then waits for [message]. */
    private fun tapAndSee(button: String, message: String) {
        // Waits until no node contains this fragment, which several of the expected snackbar
        // messages contain.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("نجاح", substring = true)).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText(button).performScrollTo().performClick()
        shows(message)
    }

    @Test fun aNonAdminNeverReachesTheDashboard() {
        signUp("user@mail.example")
        launchAsGuest().use {
            shows("Settings")
            compose.onNodeWithText("Settings").performClick()
            shows("خطتي والاشتراك")
            // The settings screen has loaded, since the plan entry shows, yet it has no admin
            // entry.
            compose.onNodeWithText("Admin dashboard").assertDoesNotExist()
        }
    }

    @Test fun anAdminPublishesABroadcastAndAnUpdateThatTheStartShows() {
        signUp("first.admin@mail.example")
        launchAsGuest().use {
            openDashboard()
            compose.onNodeWithText("Update").performClick()
            type("Changelog", "Faster sync")
            type("Download URL", "http://127.0.0.1/app.apk")
            type("Latest version code", "5")
            type("Latest version name", "2.0")
            tapAndSee("Save update", "تم حفظ ونشر بيانات التحديث بنجاح!")
            // The running app shows the new update too; the broadcast is left unseen for the next start.
            shows("لاحقاً")
            compose.onNodeWithText("لاحقاً").performClick()
            compose.onNodeWithText("Broadcast").performClick()
            type("Broadcast title", "Maintenance")
            type("Broadcast message", "Tonight")
            tapAndSee("Publish broadcast", "تم إرسال ونشر الإشعار لجميع المستخدمين بنجاح!")
        }
        // Signed out, the next launch shows the published broadcast first, then the update's
        // changelog once it is dismissed.
        graph.auth.signOut()
        launchAsGuest().use {
            shows("Maintenance")
            compose.onNodeWithText("حسناً").performClick()
            shows("Faster sync")
        }
    }

    @Test fun anAdminSetsTheKillSwitchAndBansAUser() {
        val bob = signUp("bob@mail.example")
        // This user is signed out so the admin can sign up next. The presence record puts them in
        // the dashboard's user list.
        graph.auth.signOut()
        runBlocking { graph.adminRepository.recordUserPresence(UserTelemetry(uid = bob, name = "Bob", email = "bob@mail.example", provider = "password")) }
        signUp("first.admin@mail.example")
        launchAsGuest().use {
            openDashboard()
            shows("Bob")
            // Only the Ban button inside this user's row is tapped.
            compose.onNode(hasText("Ban") and hasAnyAncestor(hasText("Bob", substring = true))).performScrollTo().performClick()
            shows("تم الحظر بنجاح")
            shows("Unban")
            compose.onNodeWithText("Kill switch").performScrollTo().performClick()
            type("Minimum version code", "99")
            type("Block message", "Old build")
            tapAndSee("Save kill switch", "تم حفظ إعدادات إيقاف النسخ عن بُعد")
        }
        graph.auth.signOut()
        // Once saved, the kill switch blocks the next start with its message.
        launchAsGuest().use { shows("Old build") }
        runBlocking {
            // The kill switch document is removed so the banned user's launch reaches the ban
            // check instead of the block.
            graph.firestore.collection("app_config").document("kill_switch").delete().await()
            graph.auth.signInWithEmailAndPassword("bob@mail.example", "secret1").await()
        }
        launchAsGuest().use { shows("تم إيقاف هذا الحساب مؤقتاً") }
    }

    @Test fun anAdminGeneratesACodeThatAUserRedeemsOnce() {
        signUp("first.admin@mail.example")
        launchAsGuest().use {
            openDashboard()
            compose.onNodeWithText("Plans & codes").performScrollTo().performClick()
            tapAndSee("Generate code", "تم توليد الكود")
        }
        // Read from the repository, since the generated code is not typed in through the UI.
        val code = runBlocking { graph.monetizationRepository.listActivationCodes().single().code }
        graph.auth.signOut()
        signUp("user@mail.example")
        launchAsGuest().use {
            openMyPlan()
            compose.onNodeWithText("ارتقای طرح").performScrollTo().performClick()
            redeem(code)
            shows("تم تفعيل خطة PLUS بنجاح!")
            // Waits until the code field is gone before it is opened again for the second try.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Code (e.g. PLUS-30)").fetchSemanticsNodes().isEmpty() }
            redeem(code)
            // The same code is refused the second time.
            shows("تم استخدام هذا الكود مسبقاً")
        }
    }
}
