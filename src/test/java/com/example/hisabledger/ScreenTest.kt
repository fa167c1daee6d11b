package com.example.hisabledger

import android.os.Handler
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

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

    /**
     * Compose's AndroidUiDispatcher.Main (which applies state changes made outside composition, and
     * runs the paged lists) is one for the whole test JVM. If it had a run scheduled when Robolectric
     * cleared the main looper after an earlier test, it waits for that run forever and never
     * schedules another: the screen then never goes idle and paged lists stay empty. Its run is
     * scheduled again here; when nothing waits, the run does nothing.
     */
    @Before fun restartUiDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
        val run = dispatcher.javaClass.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(dispatcher) as Runnable
        Handler(Looper.getMainLooper()).post(run)
    }

    /** Runs what the closed screens left on the main looper, before Robolectric empties it. */
    @After fun closeGraph() {
        shadowOf(Looper.getMainLooper()).idle()
        graph.close()
    }

    protected fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    /** Starts the app past onboarding as a guest, on home. */
    protected fun launchAsGuest(): ActivityScenario<MainActivity> {
        runBlocking {
            graph.settings.setIsOnboardingCompleted(true)
            graph.settings.setGuestMode(true)
        }
        return launch()
    }

    /** The system back, as the screens' back arrows (BackNavigationIcon) carry no label to find them by. */
    protected fun pressBack() = Espresso.pressBack()

    /** Waits for the settings and repository work behind the screen, which Compose's idling doesn't track. */
    protected fun shows(text: String, timeoutMillis: Long = 5_000) = compose.waitUntil(timeoutMillis) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
