/*
 * Checks how the activity view model builds its notification list: due debts grouped per contact
 * and currency and ranked by severity, low-stock products, and admin broadcast and update entries.
 * It also checks that dismissals and the reminders switch are kept, and that a restore fails while
 * signed out. The fixture in setUp inserts the contacts, debts and products before each view model
 * is built, so the first list it emits already reflects them.
 */
package com.example.hisabledger.ui.activity

import com.example.hisabledger.domain.model.ActivityEntry
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityLogViewModelTest : ViewModelTest() {
    private val day = 86_400_000L
    /**
     * Taken once per test instance, so every due date in setUp is relative to the same instant.
     */
    private val now = System.currentTimeMillis()
    private val ali = Contact(name = "Ali")
    private val badr = Contact(name = "Badr")
    private val camil = Contact(name = "Camil")
    private val dana = Contact(name = "Dana")
    private var teaId = 0L

    @Before
    fun setUp() = runBlocking<Unit> {
        graph.settings.setPaymentRemindersEnabled(true)
        listOf(ali, badr, camil, dana).forEach { graph.contactRepository.insertContact(it) }
        // This contact has one debt overdue since yesterday and one due in two days. They merge
        // into a single overdue entry.
        due(ali, 100.0, "YER", TransactionType.LEND, now - day)
        due(ali, 50.0, "YER", TransactionType.LEND, now + 2 * day)
        // Badr's debt is paid back, so his due date raises nothing.
        due(badr, 50.0, "YER", TransactionType.LEND, now)
        due(badr, 50.0, "YER", TransactionType.RECEIVE_PAYMENT, null)
        // A borrowed sum due in two days shows as an upcoming debt.
        due(camil, 20.0, "USD", TransactionType.BORROW, now + 2 * day)
        // One YER debt is due today. The USD debt ten days out adds no entry to the list asserted
        // below.
        due(dana, 10.0, "YER", TransactionType.LEND, now)
        due(dana, 10.0, "USD", TransactionType.LEND, now + 10 * day)
        // Tea at 3 in stock later appears as low stock, while Rice at 6 does not.
        teaId = graph.productRepository.addProduct(Product(name = "Tea", stockQuantity = 3.0))
        graph.productRepository.addProduct(Product(name = "Rice", stockQuantity = 6.0))
    }

    private suspend fun due(contact: Contact, amount: Double, currency: String, type: TransactionType, dueDate: Long?) =
        graph.transactionRepository.insertTransaction(
            Transaction(contactId = contact.id, amount = amount, currency = currency, type = type, dueDate = dueDate)
        )

    /**
     * Registered in the base class's store, so it is cleared after the test while the graph is
     * still open.
     */
    private fun viewModel() = ActivityLogViewModel(
        graph.activityRepository,
        graph.transactionRepository,
        graph.contactRepository,
        graph.recurringRepository,
        graph.productRepository,
        graph.adminRepository,
        graph.settings,
        graph.context
    ).also { store.put("activity", it) }

    private suspend fun ActivityLogViewModel.awaitIds(predicate: (List<String>) -> Boolean) =
        notifications.await { list -> predicate(list.map { it.id }) }

    @Test
    fun dueDebtsAreGroupedPerContactAndCurrencyAndRankedBySeverity() = runBlocking<Unit> {
        // Waits for the first non-empty list, since the view model builds it in the background.
        val items = viewModel().awaitIds { it.isNotEmpty() }
        assertEquals(
            listOf("due_${ali.id}_YER", "due_${dana.id}_YER", "due_${camil.id}_USD", "low_stock_$teaId"),
            items.map { it.id }
        )
        assertEquals(
            listOf(
                AppNotificationType.OVERDUE_DEBT, AppNotificationType.DUE_TODAY_DEBT,
                AppNotificationType.UPCOMING_DEBT, AppNotificationType.LOW_STOCK
            ),
            items.map { it.type }
        )
        // Two due entries: the count joins the name, the shown date is the latest due date.
        assertEquals("Ali (2)", items[0].title)
        // The grouped entry shows the later of its two due dates, now + 2 days, not the overdue
        // one.
        assertEquals(now + 2 * day, items[0].timestamp)
        assertEquals("Camil", items[2].title)
    }

    @Test
    fun dismissalsPersistAndTurningRemindersOffLeavesOnlyAnnouncements() = runBlocking<Unit> {
        graph.adminRepository.setBroadcastMessage(BroadcastMessage(id = "b1", title = "", message = "Hi", active = true, createdAt = 5L))
        graph.adminRepository.setUpdateInfo(UpdateInfo(latestVersionCode = 1_000_000, latestVersionName = "9.0"))
        val vm = viewModel()
        val aliDue = "due_${ali.id}_YER"
        // Six entries: the broadcast, the update, the three debt groups and the low-stock Tea.
        // Announcements come before reminders.
        val first = vm.awaitIds { it.size == 6 }
        assertEquals(listOf("broadcast_b1", "update_1000000", aliDue), first.take(3).map { it.id })
        // The broadcast has an empty title, so a fixed title is shown in its place.
        assertEquals("إشعار من المطور", first[0].title)

        vm.dismissNotification(aliDue)
        // The dismissal shows at once in the current value, with no need to wait for a rebuild.
        assertEquals(5, vm.notifications.value.size)
        // A rebuild keeps the dismissal: it brings the new low-stock product but not Ali back.
        val saltId = graph.productRepository.addProduct(Product(name = "Salt", stockQuantity = 1.0))
        vm.refresh()
        val rebuilt = vm.awaitIds { "low_stock_$saltId" in it }
        assertEquals(false, rebuilt.any { it.id == aliDue })

        vm.setRemindersEnabled(false)
        // With reminders off, only the two announcements are left.
        vm.awaitIds { it == listOf("broadcast_b1", "update_1000000") }
        // Turning reminders on again clears the reminder dismissals.
        vm.setRemindersEnabled(true)
        vm.awaitIds { aliDue in it }
        vm.dismissAllReminders()
        // Dismissing all reminders is checked on the current value straight away, with no wait for
        // a new emission.
        assertEquals(listOf("broadcast_b1", "update_1000000"), vm.notifications.value.map { it.id })
    }

    @Test
    fun restoringWhileSignedOutReportsTheFailure() = runBlocking<Unit> {
        val vm = viewModel()
        // The callback is turned into a value the test can await with a timeout.
        val result = CompletableDeferred<Pair<Boolean, String?>>()
        vm.restore(ActivityEntry(id = "e1", action = "delete", entityType = "contact", entityId = ali.id, label = "x")) { ok, msg ->
            result.complete(ok to msg)
        }
        // The test graph has no signed-in user, so the restore reports failure with this message.
        assertEquals(false to "Not logged in", withTimeout(5_000) { result.await() })
        // The in-progress marker is cleared again after the failure.
        assertNull(vm.restoringId.value)
    }
}
