/*
 * Runs the projects screens through Compose UI tests on a guest launch. Data is seeded into the
 * repositories inside runBlocking before launch. Each test then navigates from home, fills forms
 * by their field labels and checks the texts the screens show. The helpers keep navigation in one
 * place: openProjects waits for the New project button, and openProject then opens a row and waits
 * for the Overview tab. reached scrolls a node into view before it is clicked. Amounts are checked
 * as formatted strings, so comments beside the checks work out each expected total.
 */
package com.example.hisabledger.ui.project

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.view.children
import com.example.hisabledger.ScreenTest
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectPhase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Projects from home: the list, a project's records and summary, phases and the full report. */
class ProjectsScreenTest : ScreenTest() {
    private val projects get() = graph.projectRepository

    /** From home's PROJECTS section to the projects list. */
    private fun openProjects() {
        shows("Projects")
        // The section is scrolled to before the click, in case it sits off screen.
        compose.onNodeWithText("Projects").reached().performClick()
        // The New project button appearing marks the projects list as open; waitUntil fails the
        // test after 5 seconds.
        compose.waitUntil(5_000) { compose.onAllNodesWithContentDescription("New project").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun openProject(name: String) {
        openProjects()
        shows(name)
        compose.onNodeWithText(name).performClick()
        // The Overview tab only appears once the project's details have opened.
        shows("Overview")
    }

    /** Scrolls to the node first where it sits in a scrolling column. */
    private fun SemanticsNodeInteraction.reached() = apply { runCatching { performScrollTo() } }

    private fun click(text: String) = compose.onNodeWithText(text).reached().performClick()

    /**
     * performTextInput adds to what the field already holds; fields that start with a value are
     * set with performTextReplacement in the tests below.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    /** Opens a choice field and picks the option. */
    private fun choose(label: String, option: String) {
        // An unpicked choice field shows its label followed by ": —".
        compose.onNodeWithText("$label: —").reached().performClick()
        shows(option)
        // onLast picks the last node with the option's text, since the name can match more than
        // one node once the menu is open.
        compose.onAllNodesWithText(option).onLast().performClick()
    }

    private fun tab(name: String) = compose.onNodeWithText(name).reached().performClick()

    @Test fun aProjectIsCreatedWithItsBudgetAndAnEmptyNameIsRefused() {
        launchAsGuest().use {
            openProjects()
            compose.onNodeWithContentDescription("New project").performClick()
            // Create stays disabled while the name is empty, even after a budget is entered.
            compose.onNodeWithText("Create").assertIsNotEnabled()
            type("Budget", "5000")
            compose.onNodeWithText("Create").assertIsNotEnabled()
            type("Project name", "Villa")
            click("Create")
            shows("Villa")
            // The budget is shown with a thousands separator and two decimals.
            shows("Budget: 5,000.00")
        }
    }

    @Test fun recordsMakeTheSummaryAndTheSupplierAndWorkerBalances() {
        runBlocking {
            // The three contacts serve as supplier, daily worker and funding partner.
            listOf("Saleh", "Ali", "Omar").forEach { graph.contactRepository.insertContact(Contact(name = it, phone = "1")) }
            projects.insertProject(Project(name = "Villa", budget = 10_000.0, currency = "YER"))
        }
        launchAsGuest().use {
            openProject("Villa")
            tab("Materials")
            click("Add material purchase")
            choose("Supplier", "Saleh")
            type("Item name", "Cement")
            // 10 at a unit price of 100 makes a 1000 purchase, of which 400 is paid.
            type("Stock quantity", "10")
            type("Unit price", "100")
            type("Amount paid", "400")
            click("Save")
            shows("Cement")
            // onFirst, because the label can match more than one node on the tab.
            compose.onAllNodesWithText("Add material return").onFirst().performClick()
            choose("Supplier", "Saleh")
            // The return of 1 at 100 takes 100 off what the supplier is owed.
            type("Item name", "Sand")
            type("Stock quantity", "1")
            type("Unit price", "100")
            click("Save")
            shows("Sand")
            // 1000 bought, 100 returned, 400 paid: 500 still owed to the supplier.
            shows("500.00 YER")

            tab("Workers")
            click("+")
            choose("Daily worker", "Ali")
            // Replaces the field's content rather than appending to it.
            compose.onNodeWithText("Days worked").performTextReplacement("2")
            type("Daily wage", "50")
            click("Save")
            shows("Add payment or advance")
            // The second log only sets Days worked; the 250 total below shows it is also paid at
            // 50 a day.
            compose.onAllNodesWithText("Add worker log").onFirst().performClick()
            compose.onNodeWithText("Days worked").performTextReplacement("3")
            click("Save")
            // Waits for the second log's 3.0 entry to appear.
            shows("3.0 يوم")
            click("Add payment or advance")
            type("Amount", "100")
            click("Save")
            // Earned 2 × 50 + 3 × 50 = 250, paid 100: 150 left to pay the worker.
            shows("250.00 YER")
            shows("150.00")

            tab("Petty cash")
            click("Add petty cash")
            type("Title", "Tea")
            type("Amount", "20")
            click("Save")
            shows("Tea: 20.00 YER")
            // The record's own edit icon, in the scrolling tab (the top bar's one edits the project).
            compose.onAllNodesWithContentDescription("Edit").filterToOne(hasAnyAncestor(hasScrollAction())).reached().performClick()
            // The edit replaces the 20 with 30; the overview below counts 30, not both amounts.
            compose.onNodeWithText("Amount").performTextReplacement("30")
            click("Save")
            shows("Tea: 30.00 YER")

            tab("Funding")
            click("Add funding")
            choose("Partner", "Omar")
            type("Amount", "2000")
            click("Save")
            // Funding is listed as the partner's name followed by the amount.
            shows("Omar: 2,000.00 YER")

            tab("Overview")
            shows("1,180.00 YER") // executed: 900 materials + 250 wages + 30 petty cash
            shows("530.00 YER") // paid: 400 on the purchase + 100 to the worker + 30 petty cash
            // 650 = 1180 executed − 530 paid.
            shows("650.00 YER") // still owed
            shows("1,470.00 YER") // fund balance: 2000 - 530
            // Budget used: 1180 / 10000 = 11.8%.
            shows("11.8%")
            // The list shows the same totals on coming back.
            pressBack()
            shows("Executed cost: 1,180.00 YER")
            shows("Budget used: 11.8%")
        }
    }

    @Test fun aPhaseIsToggledAndDeletedAfterConfirming() {
        runBlocking {
            val projectId = projects.insertProject(Project(name = "Villa", budget = 1000.0, currency = "YER"))
            projects.insertPhase(ProjectPhase(projectId = projectId, name = "Foundation", estimatedBudget = 300.0))
        }
        launchAsGuest().use {
            openProject("Villa")
            tab("Phases")
            shows("Foundation")
            // Marking the phase completed changes its shown status to Completed.
            click("Mark as completed")
            shows("Completed")
            compose.onNodeWithContentDescription("Delete").performClick()
            // Cancel leaves the phase in place; only Confirm deletes it.
            click("Cancel")
            shows("Foundation")
            compose.onNodeWithContentDescription("Delete").performClick()
            click("Confirm")
            // Passes once no node shows the phase name, or fails after 5 seconds.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("Foundation").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test fun theFullReportIsWrittenFromTheProjectsTotals() {
        runBlocking {
            val projectId = projects.insertProject(Project(name = "Villa", budget = 1000.0, currency = "YER"))
            // A fully paid purchase of 4 at 250 gives the 1000 total the report must carry.
            projects.insertPurchase(
                MaterialPurchase(projectId = projectId, itemName = "Cement", quantity = 4.0, unitPrice = 250.0, totalAmount = 1000.0, paidAmount = 1000.0)
            )
        }
        launchAsGuest().use { scenario ->
            openProject("Villa")
            // The 1000 purchase already shows in the project's totals before the report is
            // exported.
            shows("1,000.00 YER")
            tab("Materials")
            shows("Cement")
            compose.onNodeWithContentDescription("Export project report").performClick()
            var html: String? = null
            // The report appears as a WebView among the direct children of the activity's content
            // view. Robolectric's WebView shadow records the data last passed to
            // loadDataWithBaseURL, so the loop polls that for up to 5 seconds.
            compose.waitUntil(5_000) {
                scenario.onActivity { activity ->
                    val root = activity.findViewById<ViewGroup>(android.R.id.content)
                    html = root!!.children.filterIsInstance<WebView>().firstOrNull()
                        ?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
                }
                html != null
            }
            // The HTML must contain the project name, the item name and the formatted total.
            assertTrue(html!!.contains("Villa"))
            assertTrue(html!!.contains("Cement"))
            assertTrue(html!!.contains("1,000.00 YER"))
        }
    }
}
