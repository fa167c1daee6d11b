package com.example.hisabledger.ui.managesections

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** The sections tab: a new section, and a contact moved into it from the default section. */
class SectionsScreenTest : ScreenTest() {
    @Test fun aNewSectionTakesAContactMovedIntoIt() {
        runBlocking { graph.contactRepository.insertContact(Contact(name = "Sami", phone = "755")) }
        launchAsGuest().use {
            shows("Net balance")
            compose.onNodeWithText("Sections").performClick()
            shows("عام")
            compose.onNodeWithContentDescription("Add").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Shop")
            compose.onNodeWithText("Save").performClick()
            shows("Shop")
            compose.onNodeWithText("عام").performClick()
            shows("Sami")
            compose.onNodeWithContentDescription("Section").performClick()
            compose.onNodeWithText("Shop").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Sami").fetchSemanticsNodes().isEmpty() }
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Shop").performClick()
            shows("Sami")
        }
    }
}
