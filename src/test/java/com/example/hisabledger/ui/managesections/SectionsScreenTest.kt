/*
 * Drives the sections tab of the real app, launched as a guest. Each test seeds contacts or
 * sections through the graph's repositories before launch, then navigates from home with clicks
 * and checks the screen by its visible text. The gone helper waits for text to leave the screen
 * after a move or delete.
 */
package com.example.hisabledger.ui.managesections

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Section
import kotlinx.coroutines.runBlocking
import org.junit.Test

/** The sections tab: a new section, a contact moved into it from the default section; two sections deleted together. */
class SectionsScreenTest : ScreenTest() {
    /**
     * Polls for up to five seconds until no node carries the text.
     */
    private fun gone(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    @Test fun aNewSectionTakesAContactMovedIntoIt() {
        // Sami is seeded without a section, and the test finds him under the default section عام.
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
            // The section button on Sami's row opens a choice, and picking Shop moves him out of
            // the default section's list.
            compose.onNodeWithContentDescription("Section").performClick()
            compose.onNodeWithText("Shop").performClick()
            gone("Sami")
            // Back on the list, Shop is opened to find Sami there.
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithText("Shop").performClick()
            shows("Sami")
        }
    }

    @Test fun twoSelectedSectionsAreDeletedTogether() {
        runBlocking {
            // Ids past the default section's 1, which can't be deleted.
            graph.sectionRepository.insertSection(Section(2, "Shop", "folder"))
            graph.sectionRepository.insertSection(Section(3, "Farm", "folder"))
        }
        launchAsGuest().use {
            shows("Net balance")
            compose.onNodeWithText("Sections").performClick()
            shows("Farm")
            // A long click starts the selection with Shop, and a plain click on Farm then adds it.
            compose.onNodeWithText("Shop").performTouchInput { longClick() }
            compose.onNodeWithText("Farm").performClick()
            compose.onNodeWithContentDescription("Delete").performClick()
            // The second Delete is the confirming button in the dialog.
            compose.onNodeWithText("Delete").performClick()
            gone("Shop")
            gone("Farm")
            // The default section stays after the deletes.
            shows("عام")
        }
    }
}
