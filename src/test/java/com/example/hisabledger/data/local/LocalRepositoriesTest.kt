/*
 * Runs the Room-backed repositories from TestGraph end to end while signed out. Each test covers
 * one scenario: contact balances per currency, section deletion, recurring rules, sales with stock
 * and cancellation, and projects with their child records. JUnit builds a new instance, and so a
 * new graph, for every test, and tearDown closes it, so rows never carry over between tests. Reads
 * take the current snapshot of the repositories' Flows with first(). runBlocking lets the suspend
 * writes finish in order before each assertion.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.TestGraph
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.model.project.ProjectPayment
import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.domain.usecase.CancelSaleUseCase
import com.example.hisabledger.domain.usecase.CartItem
import com.example.hisabledger.domain.usecase.RecordSaleUseCase
import com.example.hisabledger.domain.usecase.project.ManageProjectUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalRepositoriesTest {
    /** Signed out: the repositories keep every write local. */
    private val graph = TestGraph()
    /**
     * Both fields come from the same graph, so contact and transaction writes land in one database
     * and the summaries can join them.
     */
    private val contacts = graph.contactRepository
    private val transactions = graph.transactionRepository

    /**
     * Closing the graph after each test releases the database that the test used.
     */
    @After
    fun tearDown() = graph.close()

    @Test
    fun contactWithTransactionsGivesBalancePerCurrencyAndDeleteHidesBoth() = runBlocking {
        val ali = Contact(name = "Ali", phone = "777")
        contacts.insertContact(ali)
        // Inserting the same id again replaces the row rather than adding one, which is why the
        // summary below is a single entry carrying the new name.
        contacts.insertContact(ali.copy(name = "Ali Saleh"))
        transactions.insertTransaction(Transaction(contactId = ali.id, amount = 500.0, currency = "YER", type = TransactionType.LEND))
        transactions.insertTransaction(Transaction(contactId = ali.id, amount = 200.0, currency = "YER", type = TransactionType.RECEIVE_PAYMENT))
        transactions.insertTransaction(Transaction(contactId = ali.id, amount = 30.0, currency = "USD", type = TransactionType.BORROW))

        // Summaries are per currency: with the YER filter, the lend of 500 minus the received 200
        // gives 300, and the USD borrow stays out of it.
        val yer = contacts.getContactSummaries(null, "YER").first().single()
        assertEquals("Ali Saleh", yer.contact.name)
        assertEquals(300f, yer.balance)
        // A borrow counts against the balance, so the lone USD borrow of 30 shows as -30.
        assertEquals(-30f, contacts.getContactSummaries(null, "USD").first().single().balance)
        // Balances across all contacts come back as Doubles per currency, unlike the Float balance
        // of a summary.
        assertEquals(
            mapOf("USD" to -30.0, "YER" to 300.0),
            transactions.getCurrencyBalances().first().associate { it.currency to it.balance }
        )

        // Only the contact id is passed, yet afterwards its summary and every one of its
        // transactions stop showing.
        contacts.deleteContact(ali.id)
        assertEquals(emptyList<Any>(), contacts.getContactSummaries(null, "YER").first())
        assertEquals(emptyList<Any>(), transactions.getAllTransactions())
        // An unknown name with no phone gives null rather than throwing.
        assertNull(contacts.getContactByNameOrPhone("nobody", null))
    }

    @Test
    fun deletingASectionMovesItsContactsToTheDefaultOne() = runBlocking {
        val sections = graph.sectionRepository
        // The section with id 1 is the default that contacts fall back to.
        sections.insertSection(Section(1, "عام", "person"))
        sections.insertSection(Section(name = "Suppliers", icon = "store"))
        // The second section gets a generated id, so it is looked up by name to learn it.
        val suppliers = sections.getSectionByName("Suppliers")!!
        val sami = Contact(name = "Sami", phone = "1")
        contacts.insertContact(sami)
        // Re-inserting the contact with a section id moves it into that section.
        contacts.insertContact(sami.copy(sectionId = suppliers.id))
        assertEquals(listOf("Sami"), contacts.getContacts(suppliers.id).first().map { it.name })

        // Deleting the default section is refused: both sections still exist afterwards.
        sections.deleteSection(sections.getSectionById(1)!!)
        assertEquals(2, sections.getSections().first().size)
        // Deleting any other section moves its contacts to section 1 and removes the section row.
        sections.deleteSection(suppliers)
        assertEquals(1L, contacts.getContactById(sami.id)!!.sectionId)
        assertNull(sections.getSectionById(suppliers.id))
    }

    @Test
    fun recurringRuleIsPausedAndSoftDeletedWithItsContact() = runBlocking {
        val rules = graph.recurringRepository
        // The rule's contactId names no stored contact; the delete below works on the id alone.
        val rent = RecurringRule(contactId = "c1", title = "Rent", amountDefault = 100.0, currency = "YER", frequency = "monthly", startDate = "2026-01-01")
        rules.insertRecurringRule(rent)
        // Pausing keeps the rule among all rules but drops it from the active ones.
        rules.setRuleActive(rent.id, false, "2026-02-01")
        assertEquals(listOf(rent.id), rules.getAllRecurringRules().first().map { it.id })
        assertEquals(emptyList<RecurringRule>(), rules.getAllActiveRecurringRules().first())

        // Deleting the contact hides its rules from the per-contact query, while a lookup by id
        // still finds the row, left inactive.
        contacts.deleteContact("c1")
        assertEquals(emptyList<RecurringRule>(), rules.getRecurringRulesForContact("c1").first())
        assertEquals(false, rules.getRecurringRuleById(rent.id)!!.active)
    }

    @Test
    fun saleTakesStockOutAndCancelPutsItBack() = runBlocking {
        val products = graph.productRepository
        val sales = graph.saleRepository
        val settingsRepository = graph.settingsRepository
        // addProduct returns the generated id, and the barcode lookup must give back that same id.
        val id = products.addProduct(Product(name = "Rice", barcode = "629", costPrice = 8.0, sellingPrice = 10.0, stockQuantity = 20.0))
        assertEquals(id, products.findByBarcode("629")!!.id)

        // The use case is invoked directly: a cart line selling 3 at 10 takes stock from 20 to 17
        // and gives a summary total of 3 × 10 = 30.
        val saleId = RecordSaleUseCase(products, sales, transactions, settingsRepository)(listOf(CartItem(id, 3.0, 10.0, 8.0)))
        assertEquals(17.0, products.getProductById(id)!!.stockQuantity, 0.0)
        // The window from 0 to Long.MAX_VALUE covers every sale time.
        val summary = sales.getSalesSummary(0, Long.MAX_VALUE)
        assertEquals(30.0, summary.totalAmount, 0.0)
        assertEquals(1, summary.operationCount)
        assertEquals(3.0, sales.getTopSellingProducts(0, Long.MAX_VALUE, 5).single().totalQuantity, 0.0)

        // Cancelling adds the sold quantity back, so stock returns to 20, and it deletes the sale.
        val cancel = CancelSaleUseCase(products, sales, transactions)
        cancel(saleId)
        assertEquals(20.0, products.getProductById(id)!!.stockQuantity, 0.0)
        assertNull(sales.getSaleById(saleId))
        // A second cancel of the same id finds no sale and fails with IllegalArgumentException.
        assertEquals(IllegalArgumentException::class.java, runCatching { cancel(saleId) }.exceptionOrNull()!!::class.java)
    }

    @Test
    fun projectKeepsOneRecordOfEachKind() = runBlocking {
        val projects = graph.projectRepository
        val manage = ManageProjectUseCase(projects, transactions)
        // A name of only whitespace is rejected before anything is stored.
        val blank = runCatching { manage.createProject(Project(name = " ")) }.exceptionOrNull()
        assertEquals(IllegalArgumentException::class.java, blank!!::class.java)

        val p = manage.createProject(Project(name = "Villa", budget = 1000.0, currency = "YER"))
        projects.insertPhase(ProjectPhase(projectId = p, name = "Base"))
        projects.insertMember(ProjectMember(projectId = p, contactId = "w1"))
        projects.insertPurchase(MaterialPurchase(projectId = p, supplierContactId = "s1", itemName = "Cement", totalAmount = 300.0))
        projects.insertReturn(MaterialReturn(projectId = p, supplierContactId = "s1", itemName = "Cement", totalAmount = 50.0))
        projects.insertWorkLog(WorkerWorkLog(projectId = p, workerContactId = "w1", dailyWageRate = 20.0, totalWage = 20.0))
        projects.insertPayment(ProjectPayment(projectId = p, contactId = "s1", amount = 100.0))
        projects.insertPettyCash(ProjectPettyCash(projectId = p, title = "Tea", amount = 5.0))
        projects.insertFunding(ProjectFunding(projectId = p, amount = 700.0))

        assertEquals("Villa", projects.observeProjects().first().single().name)
        // Each of the eight child tables holds exactly the one row inserted above for this
        // project.
        assertEquals(
            listOf(1, 1, 1, 1, 1, 1, 1, 1),
            listOf(
                projects.getPhasesByProject(p), projects.getMembersByProject(p), projects.getPurchasesByProject(p),
                projects.getReturnsByProject(p), projects.getWorkLogsByProject(p), projects.getPaymentsByProject(p),
                projects.getPettyCashByProject(p), projects.getFundingByProject(p)
            ).map { it.size }
        )
        assertEquals(700.0, projects.observeFunding(p).first().single().amount, 0.0)

        // Deleting through the use case removes the project from the observed list.
        manage.deleteProject(p)
        assertEquals(emptyList<Project>(), projects.observeProjects().first())
    }
}
