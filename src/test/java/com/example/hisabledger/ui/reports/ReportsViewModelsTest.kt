/*
 * Exercises two report ViewModels against the shared test graph. AnalyticsViewModel is built from
 * analytics use cases over the real repositories. ReportsAdViewModel is fed by an ad list written
 * to Firestore before its feature gate is built. Each test seeds its data first, builds the
 * ViewModel afterwards so that the first load sees that data, then drives it and reads its state
 * flows as they settle.
 */
package com.example.hisabledger.ui.reports

import com.example.hisabledger.data.remote.monetization.FeatureGateImpl
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.security.RuntimeSignatureVerifier
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.analytics.GetCreditsBySectionUseCase
import com.example.hisabledger.domain.usecase.analytics.GetDailyNetBalanceUseCase
import com.example.hisabledger.domain.usecase.analytics.GetFinancialSummaryUseCase
import com.example.hisabledger.domain.usecase.analytics.GetTopBorrowersUseCase
import com.example.hisabledger.domain.usecase.analytics.GetTopLendersUseCase
import com.example.hisabledger.ui.ViewModelTest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportsViewModelsTest : ViewModelTest() {
    @Test
    fun analyticsStartOnTheDefaultCurrencyAndReloadForAnotherOne() = runBlocking {
        val transactions = graph.transactionRepository
        val ali = Contact(name = "Ali", phone = "1")
        graph.contactRepository.insertContact(ali)
        // This 100 YER LEND is the only transaction, so the YER summary should total 100 in
        // credits and the USD summary nothing.
        transactions.insertTransaction(Transaction(contactId = ali.id, amount = 100.0, currency = "YER", type = TransactionType.LEND))
        graph.currencyRepository.addCurrency(Currency("YER", "Rial"))
        graph.currencyRepository.addCurrency(Currency("USD", "Dollar"))
        // The default is stored before the ViewModel exists, so its first load selects YER without
        // any call from the test.
        graph.settingsRepository.setDefaultCurrency("YER")
        val vm = AnalyticsViewModel(
            GetFinancialSummaryUseCase(transactions, graph.recurringRepository, graph.settingsRepository),
            GetCreditsBySectionUseCase(transactions), GetTopBorrowersUseCase(transactions), GetTopLendersUseCase(transactions),
            GetDailyNetBalanceUseCase(transactions), GetAllCurrenciesUseCase(graph.currencyRepository), graph.settingsRepository
        ).kept()

        // The wait skips the loading states and returns the first settled state for the default
        // currency.
        val yer = vm.uiState.await { !it.isLoading }
        assertEquals("YER", yer.selectedCurrency?.code)
        assertEquals(100.0, yer.financialSummary!!.totalCredits, 0.0)
        // The USD entry is picked from the loaded state's own currency list, so it is the same
        // object the ViewModel offers.
        vm.onCurrencySelected(yer.availableCurrencies.single { it.code == "USD" })
        // The assertion runs right after the call, so it only passes if the call marks the state
        // as loading before the reload ends.
        assertTrue(vm.uiState.value.isLoading)
        val usd = vm.uiState.await { !it.isLoading }
        // The pair lets code and credits be checked in one assertion, and a null summary counts as
        // 0.0. Both an empty USD summary and none at all therefore pass.
        assertEquals("USD" to 0.0, usd.selectedCurrency?.code to (usd.financialSummary?.totalCredits ?: 0.0))
    }

    @Test
    fun anAdSeenUpToItsCapInThisSessionGivesWayToTheNextOne() = runBlocking {
        // Ad a outranks b by priority, 2 against 1, and may be shown once; b has no cap.
        val ads = listOf(
            mapOf("id" to "a", "title" to "A", "placement" to "reports_banner", "priority" to 2L, "maxImpressions" to 1L),
            mapOf("id" to "b", "title" to "B", "placement" to "reports_banner", "priority" to 1L)
        )
        // The write is awaited so the config is in Firestore before the gate that reads it is
        // built.
        graph.firestore.collection("app_config").document("ads").set(mapOf("items" to ads)).await()
        val gate = FeatureGateImpl(graph.context, graph.authRepository, graph.monetizationRepository, RuntimeSignatureVerifier(), graph.scope)
        val vm = ReportsAdViewModel(gate, graph.monetizationRepository).kept()

        assertEquals("a", vm.bannerAd.await { it != null }!!.id)
        // One impression brings a to its cap of 1, so the banner must move on to b, the next by
        // priority.
        vm.onAdImpression("a")
        assertEquals("b", vm.bannerAd.await { it?.id != "a" }!!.id)
    }
}
