/*
 * Exercises two project view models on the test graph's repositories. One is the details view
 * model for a single project, built by details() with the project id in its SavedStateHandle; the
 * other is the projects list view model. Tests write through view-model actions, wait on the
 * exposed flows with await until the write shows up, and then check the stored rows in the
 * repositories directly. The repository properties are getters, so graph is read at each access
 * rather than captured when the test instance is built.
 */
package com.example.hisabledger.ui.project

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.usecase.project.GetProjectFinancialSummaryUseCase
import com.example.hisabledger.domain.usecase.project.GetProjectMemberSummariesUseCase
import com.example.hisabledger.domain.usecase.project.ManageProjectPhasesUseCase
import com.example.hisabledger.domain.usecase.project.ManageProjectUseCase
import com.example.hisabledger.domain.usecase.project.RecordMaterialPurchaseUseCase
import com.example.hisabledger.domain.usecase.project.RecordMaterialReturnUseCase
import com.example.hisabledger.domain.usecase.project.RecordPettyCashUseCase
import com.example.hisabledger.domain.usecase.project.RecordProjectFundingUseCase
import com.example.hisabledger.domain.usecase.project.RecordProjectPaymentUseCase
import com.example.hisabledger.domain.usecase.project.RecordWorkerWorkLogUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProjectViewModelsTest : ViewModelTest() {
    private val projects get() = graph.projectRepository
    private val contacts get() = graph.contactRepository
    private val transactions get() = graph.transactionRepository
    /**
     * Contact used as supplier and as project member; each test inserts it and passes its id.
     */
    private val saleh = Contact(name = "Saleh", phone = "1")

    /**
     * Every use case is wired to the same repositories, so a record written through one shows in
     * the flows the others feed.
     */
    private fun details(projectId: Long) = ProjectDetailsViewModel(
        SavedStateHandle(mapOf("projectId" to projectId.toString())), projects, contacts,
        GetProjectFinancialSummaryUseCase(projects), GetProjectMemberSummariesUseCase(projects, contacts),
        RecordMaterialPurchaseUseCase(projects, transactions, contacts, graph.settingsRepository),
        RecordMaterialReturnUseCase(projects, transactions, graph.settingsRepository),
        RecordWorkerWorkLogUseCase(projects), RecordProjectPaymentUseCase(projects, transactions, graph.settingsRepository),
        RecordPettyCashUseCase(projects), RecordProjectFundingUseCase(projects), ManageProjectPhasesUseCase(projects),
        transactions, graph.settingsRepository
    ).kept()

    @Test
    fun recordListsFollowWritesAndDeletingAPurchaseRemovesItsLinkedDebt() = runBlocking {
        contacts.insertContact(saleh)
        val projectId = projects.insertProject(Project(name = "Villa", budget = 5000.0, currency = "YER"))
        val vm = details(projectId)
        // Waits for the project to load before any record is written against it.
        vm.project.await { it?.name == "Villa" }

        // Item name and unit carry surrounding spaces so the trim can be checked. A quantity of 4
        // at 250 yields the 1000 total asserted below, and syncDebt = true makes the purchase
        // create a linked contact transaction.
        vm.addMaterialPurchase(saleh.id, " Cement ", 4.0, " bag ", 250.0, 0.0, 1_000L, null, null, syncDebt = true)
        val purchase = vm.purchases.await { it.isNotEmpty() }.single()
        assertEquals("Cement", purchase.itemName)
        assertEquals(1000.0, vm.financialSummary.await { it.totalMaterialsPurchased > 0 }.totalMaterialsPurchased, 0.0)
        // The purchase keeps the id of the debt transaction it created; the !! fails the test if
        // none was linked.
        val debtId = purchase.transactionId!!
        assertEquals(1000.0, transactions.getTransactionById(debtId)!!.amount, 0.0)

        // Deleting the purchase also removes its linked transaction, so the lookup by debtId comes
        // back null.
        vm.deletePurchase(purchase.id)
        vm.purchases.await { it.isEmpty() }
        assertNull(transactions.getTransactionById(debtId))
    }

    @Test
    fun aContactKeepsOneMembershipWhoseRoleSwitchesAndKeepsTheOtherTerms() = runBlocking {
        contacts.insertContact(saleh)
        val projectId = projects.insertProject(Project(name = "Villa", budget = 5000.0, currency = "YER"))
        val vm = details(projectId)

        vm.addWorkerMember(saleh.id, 50.0)
        // Waits for the worker row before the role change, so the later empty workers list shows a
        // switch and not a row that was never added.
        vm.workers.await { it.size == 1 }
        vm.addContractorMember(saleh.id, 900.0)
        vm.contractors.await { it.size == 1 }
        vm.workers.await { it.isEmpty() }
        // Adding the same contact as contractor does not add a second membership. The workers list
        // empties and a single member row remains, keeping the daily wage of 50 and gaining the
        // contract amount of 900.
        val member = projects.getMembersByProject(projectId).single()
        assertEquals("CONTRACTOR", member.role)
        assertEquals(50.0, member.dailyWage, 0.0)
        assertEquals(900.0, member.agreedContractAmount, 0.0)
    }

    @Test
    fun aBlankCurrencyTakesTheDefaultAndSearchMatchesNameOrDescription() = runBlocking {
        // The default is set before the view model is built, so the project below with a blank
        // currency takes USD.
        graph.settingsRepository.setDefaultCurrency("USD")
        val vm = ProjectsViewModel(
            ManageProjectUseCase(projects, transactions), GetProjectFinancialSummaryUseCase(projects),
            graph.currencyRepository, graph.settingsRepository
        ).kept()
        vm.defaultCurrency.await { it == "USD" }
        // Completed from the second create's callback; projectItems is still awaited for both rows
        // afterwards.
        val created = CompletableDeferred<Unit>()
        // A blank currency falls back to the default, and the name is stored trimmed as "Villa",
        // as the map check shows.
        vm.createProject(" Villa ", 5000.0, "", "North side") {}
        vm.createProject("Shop", 100.0, "SAR", null) { created.complete(Unit) }
        // Bounds the wait at 10 seconds, so a callback that never fires fails the test instead of
        // hanging it.
        withTimeout(10_000) { created.await() }

        val items = vm.projectItems.await { it.size == 2 }.associate { it.project.name to it.project.currency }
        assertEquals(mapOf("Villa" to "USD", "Shop" to "SAR"), items)
        // The search ignores case and also matches the description: "NORTH" finds Villa through
        // "North side" but not Shop.
        vm.onSearchQueryChange("NORTH")
        assertEquals(listOf("Villa"), vm.projectItems.await { it.size == 1 }.map { it.project.name })
    }
}
