package com.example.hisabledger.ui.recurring

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.TestGraph
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.util.RecurringCalculator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecurringViewModelsTest {
    private val graph = TestGraph()
    private val recurring = graph.recurringRepository
    private val ali = Contact(name = "Ali", phone = "1")
    private val milk = RecurringRule(id = "r1", contactId = ali.id, title = "Milk", amountDefault = 10.0, currency = "YER", startDate = "2024-01-01")

    @Before
    fun setUp() = runBlocking {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        graph.contactRepository.insertContact(ali)
        recurring.insertRecurringRule(milk)
    }

    @After
    fun tearDown() {
        Dispatchers.resetMain()
        graph.close()
    }

    private suspend fun <T> Flow<T>.awaitFirst(predicate: (T) -> Boolean): T = withTimeout(10_000) { first(predicate) }

    @Test
    fun rulesCarryTheirContactNameAndPausingOneRecordsToday() = runBlocking {
        recurring.insertRecurringRule(milk.copy(id = "r2", contactId = "gone"))
        val vm = RecurringRulesViewModel(recurring, graph.contactRepository)

        val rows = vm.rules.awaitFirst { it.size == 2 }
        assertEquals(mapOf("r1" to "Ali", "r2" to "جهة غير معروفة"), rows.associate { it.rule.id to it.contactName })
        assertFalse(vm.isLoading.value)
        vm.toggleRuleActive(milk)
        val paused = recurring.getAllRecurringRules().awaitFirst { rules -> rules.any { it.id == "r1" && !it.active } }
        assertEquals(RecurringCalculator.todayIso(), paused.single { it.id == "r1" }.pausedOn)
    }

    @Test
    fun detailFollowsItsRuleAndAnEditIsStoredTrimmed() = runBlocking {
        val vm = RecurringDetailViewModel(recurring, graph.contactRepository, SavedStateHandle(mapOf("ruleId" to "r1")))
        assertEquals("Ali", vm.contact.awaitFirst { it != null }!!.name)

        vm.updateRuleMetadata("  Bread ", 15.0, null)
        vm.rule.awaitFirst { it?.title == "Bread" }
        assertEquals(15.0, recurring.getRecurringRuleById("r1")!!.amountDefault, 0.0)
        vm.toggleActive()
        assertEquals(RecurringCalculator.todayIso(), vm.rule.awaitFirst { it?.active == false }!!.pausedOn)
    }
}
