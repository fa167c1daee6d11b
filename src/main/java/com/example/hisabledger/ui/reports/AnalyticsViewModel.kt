/*
 * Builds the analytics screen state from a chosen date range and currency. Startup first reads the
 * currency list and the default currency code once. After that, two selector flows are combined,
 * and each pair becomes a fresh set of five analytics queries. Their merged results replace the
 * whole UI state. The two public selectors update those flows and mark the state as loading until
 * the next merged result arrives.
 */
package com.example.hisabledger.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.analytics.GetCreditsBySectionUseCase
import com.example.hisabledger.domain.usecase.analytics.GetDailyNetBalanceUseCase
import com.example.hisabledger.domain.usecase.analytics.GetFinancialSummaryUseCase
import com.example.hisabledger.domain.usecase.analytics.GetTopBorrowersUseCase
import com.example.hisabledger.domain.usecase.analytics.GetTopLendersUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
@OptIn(ExperimentalCoroutinesApi::class)
class AnalyticsViewModel @Inject constructor(
    private val getFinancialSummaryUseCase: GetFinancialSummaryUseCase,
    private val getCreditsBySectionUseCase: GetCreditsBySectionUseCase,
    private val getTopBorrowersUseCase: GetTopBorrowersUseCase,
    private val getTopLendersUseCase: GetTopLendersUseCase,
    private val getDailyNetBalanceUseCase: GetDailyNetBalanceUseCase,
    private val getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * The initial default state is shown until the first merged result replaces it entirely.
     */
    private val _uiState = MutableStateFlow(AnalyticsUiState())
    val uiState: StateFlow<AnalyticsUiState> = _uiState.asStateFlow()

    /**
     * Together with the currency flow below, this feeds the combine in init, which emits only once
     * both flows hold a value.
     */
    private val dateRangeFlow = MutableStateFlow(DateRange.LAST_30_DAYS)
    private val selectedCurrencyFlow = MutableStateFlow<com.example.hisabledger.domain.model.Currency?>(null)

    init {
        viewModelScope.launch {
            // Load Currencies
            val currencies = getAllCurrenciesUseCase().first()
            // If no currency has this code, defaultCurrency is null, and the use cases then
            // receive a null currency code.
            val defaultCurrencyCode = settingsRepository.getDefaultCurrency().first()
            val defaultCurrency = currencies.find { it.code == defaultCurrencyCode }
            
            _uiState.update { it.copy(availableCurrencies = currencies, selectedCurrency = defaultCurrency) }
            // This is set before the combine begins collecting, so the first query already uses
            // the default currency instead of the initial null.
            selectedCurrencyFlow.value = defaultCurrency

            // transformLatest cancels the previous inner combine whenever the range or currency
            // changes, so results from an outdated query never overwrite newer ones.
            dateRangeFlow.combine(selectedCurrencyFlow) { range, currency -> range to currency }
                .transformLatest { (range, currency) ->
                    val dates = calculateDateRange(range)
                    val currencyCode = currency?.code
                    // The inner combine emits only after all five use-case flows have emitted at
                    // least once, and again whenever any of them changes.
                    emitAll(
                        combine(
                            getFinancialSummaryUseCase(dates.first, dates.second, currencyCode),
                            getCreditsBySectionUseCase(dates.first, dates.second, currencyCode),
                            getTopBorrowersUseCase(dates.first, dates.second, currencyCode),
                            getTopLendersUseCase(dates.first, dates.second, currencyCode),
                            getDailyNetBalanceUseCase(dates.first, dates.second, currencyCode)
                        ) { summary, sections, borrowers, lenders, balance ->
                            AnalyticsUiState(
                                isLoading = false,
                                financialSummary = summary,
                                creditsBySection = sections,
                                topBorrowers = borrowers,
                                topLenders = lenders,
                                netBalanceOverTime = balance,
                                selectedDateRange = range,
                                availableCurrencies = currencies,
                                selectedCurrency = currency
                            )
                        }
                    )
                }
                .collect { state ->
                    _uiState.value = state
                }
        }
    }

    /**
     * isLoading is cleared only when the next merged state arrives, because every merged state is
     * built with isLoading set to false.
     */
    fun onDateRangeSelected(dateRange: DateRange) {
        if (dateRangeFlow.value == dateRange) return
        _uiState.update { it.copy(isLoading = true) }
        dateRangeFlow.value = dateRange
    }

    fun onCurrencySelected(currency: com.example.hisabledger.domain.model.Currency) {
        if (selectedCurrencyFlow.value == currency) return
        _uiState.update { it.copy(isLoading = true) }
        selectedCurrencyFlow.value = currency
    }

    /**
     * Returns start and end epoch milliseconds, where the end is always the current moment.
     */
    private fun calculateDateRange(dateRange: DateRange): Pair<Long, Long> {
        val calendar = Calendar.getInstance()
        val endDate = calendar.timeInMillis
        
        return when (dateRange) {
            DateRange.LAST_30_DAYS -> {
                // If it is now 31 March at 14:00, the start is 1 March at 14:00, keeping the
                // current time of day.
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                calendar.timeInMillis to endDate
            }
            DateRange.THIS_MONTH -> {
                // The start becomes the first day of the current month at 00:00:00 local time. The
                // millisecond field is left unchanged.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                calendar.set(Calendar.HOUR_OF_DAY, 0)
                calendar.set(Calendar.MINUTE, 0)
                calendar.set(Calendar.SECOND, 0)
                calendar.timeInMillis to endDate
            }
            DateRange.ALL_TIME -> {
                // Using epoch zero as the start includes every record with a non-negative
                // timestamp.
                0L to endDate
            }
        }
    }
}
