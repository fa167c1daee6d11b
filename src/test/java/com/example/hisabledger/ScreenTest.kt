package com.example.hisabledger

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A test through the app as a person uses it: the real application, MainActivity and Hilt graph on
 * the Firebase stand-ins, with [graph] over the same database and settings to arrange and check.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    protected val app: HisabLedgerApplication = ApplicationProvider.getApplicationContext()
    protected val graph = TestGraph(app)

    init {
        // Robolectric has no Android keystore, which the login screen's CredentialVault needs.
        FakeAndroidKeyStore.install()
    }

    @After fun closeGraph() = graph.close()

    protected fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Starts the app past onboarding as a guest, on home. */
    protected fun launchAsGuest(): ActivityScenario<MainActivity> {
        runBlocking {
            graph.settings.setIsOnboardingCompleted(true)
            graph.settings.setGuestMode(true)
        }
        return launch()
    }

    /** Waits for the settings and repository work behind the screen, which Compose's idling doesn't track. */
    protected fun shows(text: String, timeoutMillis: Long = 5_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
