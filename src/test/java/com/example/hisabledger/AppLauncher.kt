package com.example.hisabledger

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Runs the app as a person would, on Robolectric: the real HisabLedgerApplication and MainActivity
 * from the manifest, on a fresh install. At each screen (onboarding, then login after Skip, then
 * home after Continue as guest) it lets the screen settle, prints the text on it and saves a
 * screenshot under target/screenshots/. Started by the README's command; the normal test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        // Robolectric has no Android keystore, which the login screen's CredentialVault needs.
        FakeAndroidKeyStore.install()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            show(scenario, "1-onboarding")
            compose.onNodeWithText("Skip").performClick()
            show(scenario, "2-login")
            compose.onNodeWithText("Continue as guest").performScrollTo().performClick()
            // The guest choice is stored before home opens, which Compose's idling doesn't wait for.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Continue as guest").fetchSemanticsNodes().isEmpty() }
            show(scenario, "3-home")
        }
    }

    private fun show(scenario: ActivityScenario<MainActivity>, name: String) {
        compose.waitForIdle()
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("== $name ==\n" + texts.joinToString("\n"))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screenshots/$name.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
        }
    }
}
