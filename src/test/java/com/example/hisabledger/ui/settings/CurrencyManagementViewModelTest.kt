package com.example.hisabledger.ui.settings

import com.example.hisabledger.domain.usecase.AddCurrencyUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CurrencyManagementViewModelTest : ViewModelTest() {
    @Test fun hidingTheDefaultMovesItAndTheLastVisibleCurrencyStays() = runBlocking {
        val repository = graph.currencyRepository
        // The seed currencies are inserted after the database opens, unseen by Room's open flows.
        waitUntil { runBlocking { repository.getAllCurrencies().first() }.size == 3 }
        val vm = CurrencyManagementViewModel(
            GetAllCurrenciesUseCase(repository), AddCurrencyUseCase(repository), SetDefaultCurrencyUseCase(repository), graph.settings
        ).kept()
        vm.currencies.await { it.size == 3 }

        vm.toggleCurrencyVisibility("yer", visible = false)
        // The settings are read afresh until they show: a DataStore collection begun while an edit is
        // being written can take the edit's version with the old value, and then skips the edit.
        waitUntil { runBlocking { graph.settings.selectedCurrency.first() } == "SAR" }
        repository.getAllCurrencies().await { list -> list.filter { it.isDefault }.map { it.code } == listOf("SAR") }

        vm.toggleCurrencyVisibility("USD", visible = false)
        waitUntil { runBlocking { graph.settings.hiddenCurrencies.first() } == setOf("YER", "USD") }
        val message = async(start = CoroutineStart.UNDISPATCHED) { vm.uiMessage.await() }
        vm.toggleCurrencyVisibility("SAR", visible = false)
        assertEquals("يجب بقاء عملة واحدة على الأقل ظاهرة في الواجهة الرئيسية", message.await())
        assertEquals(setOf("YER", "USD"), graph.settings.hiddenCurrencies.first())
        assertEquals("SAR", graph.settings.selectedCurrency.first())
    }
}
