/*
 * Tests the list and detail view models for recurring rules on the test graph. setUp stores
 * contact Ali and rule r1 for Ali, and each test builds its view model, waits on its flows and
 * checks the stored rule. Pausing is checked through pausedOn, which both view models set to
 * RecurringCalculator.todayIso().
 */
package com.example.hisabledger.ui.recurring

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.ui.ViewModelTest
import com.example.hisabledger.util.RecurringCalculator
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecurringViewModelsTest : ViewModelTest() {
    private val recurring get() = graph.recurringRepository
    private val ali = Contact(name = "Ali", phone = "1")
    /**
     * Rule r1 belongs to Ali through his contact id.
     */
    private val milk = RecurringRule(id = "r1", contactId = ali.id, title = "Milk", amountDefault = 10.0, currency = "YER", startDate = "2024-01-01")

    @Before
    fun setUp() = runBlocking {
        graph.contactRepository.insertContact(ali)
        recurring.insertRecurringRule(milk)
    }

    @Test
    fun rulesCarryTheirContactNameAndPausingOneRecordsToday() = runBlocking {
        // r2 refers to a contact id that matches no stored contact.
        recurring.insertRecurringRule(milk.copy(id = "r2", contactId = "gone"))
        val vm = RecurringRulesViewModel(recurring, graph.contactRepository).kept()

        val rows = vm.rules.await { it.size == 2 }
        // r2 gets the fallback name the list uses when no stored contact matches the rule's
        // contact id.
        assertEquals(mapOf("r1" to "Ali", "r2" to "جهة غير معروفة"), rows.associate { it.rule.id to it.contactName })
        // Loading has ended by the time both rows are present.
        assertFalse(vm.isLoading.value)
        vm.toggleRuleActive(milk)
        // Reads the repository directly to confirm the toggle paused r1 in storage.
        val paused = recurring.getAllRecurringRules().await { rules -> rules.any { it.id == "r1" && !it.active } }
        assertEquals(RecurringCalculator.todayIso(), paused.single { it.id == "r1" }.pausedOn)
    }

    @Test
    fun detailFollowsItsRuleAndAnEditIsStoredTrimmed() = runBlocking {
        val vm = RecurringDetailViewModel(recurring, graph.contactRepository, SavedStateHandle(mapOf("ruleId" to "r1"))).kept()
        // The detail loads the contact whose id the rule holds.
        assertEquals("Ali", vm.contact.await { it != null }!!.name)

        // The title is stored trimmed as "Bread" and the default amount becomes 15.
        vm.updateRuleMetadata("  Bread ", 15.0, null)
        vm.rule.await { it?.title == "Bread" }
        assertEquals(15.0, recurring.getRecurringRuleById("r1")!!.amountDefault, 0.0)
        // Toggling the active rule pauses it and stamps today as pausedOn.
        vm.toggleActive()
        assertEquals(RecurringCalculator.todayIso(), vm.rule.await { it?.active == false }!!.pausedOn)
    }
}
