/*
 * Checks a monthly recurring rule end to end on a Robolectric screen sized 411 × 2000 dp. A
 * contact is seeded, and the rule is saved from that contact's add-transaction form with the
 * toggle on and a start date two months back. The entry the rule created in the contact's ledger
 * then shows its total, and pausing from the detail is checked against the stored rule as well as
 * on screen.
 */
package com.example.hisabledger.ui.recurring

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/** A recurring rule recorded from a contact's ledger in batch mode, then paused from its detail. */
@Config(qualifiers = "w411dp-h2000dp")
class RecurringScreenTest : ScreenTest() {
    @Test fun aMonthlyRuleCreatesItsBatchesOnTheContactAndCanBeDeactivated() {
        val huda = Contact(name = "Huda", phone = "702")
        runBlocking { graph.contactRepository.insertContact(huda) }
        launchAsGuest().use {
            shows("Huda")
            compose.onNodeWithText("Huda").performClick()
            shows("Balance")
            compose.onNodeWithContentDescription("Add transaction").performClick()
            shows("Contact: Huda")
            // hasSetTextAction picks the editable Amount field rather than another node showing
            // the same text.
            compose.onNode(hasSetTextAction() and hasText("Amount")).performTextInput("30")
            // onNode needs exactly one match, so this is the only toggleable node on the form;
            // switching it on opens the recurring options.
            compose.onNode(isToggleable()).performScrollTo().performClick()
            compose.onNodeWithText("Monthly").performScrollTo().performClick()
            // A start two months before today makes the rule produce past entries as soon as it is
            // saved.
            compose.onNode(hasSetTextAction() and hasText("From")).performScrollTo()
                .performTextReplacement(LocalDate.now().minusMonths(2).toString())
            compose.onNodeWithText("Save recurring transaction").performScrollTo().performClick()

            // Waits for the entry the rule created in the ledger, then opens the first node
            // showing it.
            shows("معاملات مجمّعة")
            compose.onAllNodesWithText("معاملات مجمّعة").onFirst().performScrollTo().performClick()
            // Monthly entries of 30 for two months ago, last month and this month: 3 × 30 = 90.
            shows("Total: 90.00 SAR")
            shows("Active")
            // The detail's single toggleable node switches the rule between Active and Paused.
            compose.onNode(isToggleable()).performClick()
            shows("Paused")
        }
        // Read after the activity has closed, so the pause is checked in storage and not only on
        // screen.
        val rule = runBlocking { graph.recurringRepository.getAllRecurringRules().first().single() }
        assertFalse(rule.active)
    }
}
