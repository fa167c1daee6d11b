package com.example.hisabledger.ui.settings

import android.graphics.Bitmap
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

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
