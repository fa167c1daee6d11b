/*
 * Loads sales analytics for a chosen period and publishes them, with the default currency, as a
 * read-only state flow. Construction starts a load for the default weekly period, and each period
 * selection launches another load in viewModelScope.
 */
package com.example.hisabledger.ui.products

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.usecase.GetSalesAnalyticsUseCase
import com.example.hisabledger.domain.usecase.SalesAnalyticsPeriod
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class SalesAnalyticsViewModel @Inject constructor(
    private val getSalesAnalyticsUseCase: GetSalesAnalyticsUseCase,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(SalesAnalyticsUiState())
    val uiState: StateFlow<SalesAnalyticsUiState> = _uiState.asStateFlow()

    private var refreshJob: Job? = null

    init {
        refresh(_uiState.value.period)
    }

    fun onPeriodSelected(period: SalesAnalyticsPeriod) {
        refresh(period)
    }

    private fun refresh(period: SalesAnalyticsPeriod) {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            // Records the new period and sets the loading flag before fetching, so observers see
            // the selection straight away.
            _uiState.update { it.copy(period = period, isLoading = true) }
            val analytics = getSalesAnalyticsUseCase(period)
            // Takes only the first currency the flow emits, so later currency changes reach this
            // state only on the next refresh.
            val currency = settingsRepository.getDefaultCurrency().first()
            _uiState.update {
                it.copy(
                    period = period,
                    analytics = analytics,
                    currencyCode = currency,
                    isLoading = false
                )
            }
        }
    }
}
