/*
 * Walks through the real app, launched as a guest, to the "my plan" screen and the paywall. The
 * tests seed data through the graph's repositories and check the usage figures, the free-plan
 * limit dialog and a refused activation code. The shared navigation lives in PlanFlowTest, so
 * other plan tests can reuse the same path from home.
 */
package com.example.hisabledger.ui.monetization

import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Test
import org.robolectric.annotation.Config

/** My plan and the paywall, reached from home through the settings. */
class PlanScreensTest : PlanFlowTest() {
    @Test fun theFreePlansUsageReadsBackTheCountsAndLeadsToThePaywall() {
        runBlocking {
            graph.contactRepository.insertContact(Contact(name = "Ali"))
            graph.contactRepository.insertContact(Contact(name = "Omar"))
            graph.productRepository.addProduct(Product(name = "ماء"))
        }
        launchAsGuest().use {
            openMyPlan()
            shows("Current plan: FREE")
            // Two contacts against a limit of 100 and one product against 50. The 0 / 3 row counts
            // nothing this test seeds.
            shows("2 / 100")
            shows("1 / 50")
            shows("0 / 3")
            // The upgrade button sits below the fold, so it is scrolled into view before the
            // click.
            compose.onNodeWithText("ارتقای طرح").performScrollTo().performClick()
            shows("Subscription Plans")
        }
    }

    /**
     * A tall screen keeps the list and its add button in view.
     */
    @Config(qualifiers = "w411dp-h2000dp")
    @Test fun addingAContactPastTheFreeLimitShowsTheLimitDialogWhichLeadsToThePaywall() {
        // Exactly 100 contacts puts the user at the free plan's contact limit of 100, so the next
        // add is refused.
        runBlocking { repeat(100) { graph.contactRepository.insertContact(Contact(name = "Client $it")) } }
        launchAsGuest().use {
            // The longer wait gives the 100 seeded rows time to show.
            shows("Client ", 10_000)
            compose.onNodeWithContentDescription("Add Contact").performClick()
            shows("خطتك الحالية لا تشمل هذا")
            compose.onNodeWithText("⭐ ترقية").performClick()
            shows("Subscription Plans")
        }
    }

    @Test fun anUnknownActivationCodeIsRefused() {
        // The user is signed in through Firebase Auth, so the refusal comes from the code being
        // unknown rather than from a missing login.
        runBlocking { graph.auth.createUserWithEmailAndPassword("user@mail.example", "secret1").await() }
        launchAsGuest().use {
            openMyPlan()
            compose.onNodeWithText("ارتقای طرح").performScrollTo().performClick()
            redeem("NOPE-0000")
            shows("كود التفعيل غير صحيح")
        }
    }
}

/** Tests that walk from home to the plan screens. */
abstract class PlanFlowTest : ScreenTest() {
    /** From home: the bottom navigation's settings, then its "my plan" entry. */
    protected fun openMyPlan() {
        // The settings entry is clicked only after it shows, and the plan entry is scrolled to
        // because it may sit below the fold.
        shows("Settings")
        compose.onNodeWithText("Settings").performClick()
        shows("خطتي والاشتراك")
        compose.onNodeWithText("خطتي والاشتراك").performScrollTo().performClick()
        shows("Current plan")
    }

    /** On the paywall: opens the code dialog and redeems [code]. */
    protected fun redeem(code: String) {
        shows("Subscription Plans")
        // The paywall list is scrolled until the Enter Code node exists before clicking it.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Enter Code"))
        compose.onNodeWithText("Enter Code").performClick()
        compose.onNodeWithText("Code (e.g. PLUS-30)").performTextInput(code)
        compose.onNodeWithText("Redeem").performClick()
    }
}
