package com.example.hisabledger.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.ledger.COMMON_CURRENCIES
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.usecase.AddCurrencyUseCase
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.SetDefaultCurrencyUseCase
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Drives currency settings: repository-backed currency list, hidden codes from settings storage,
 * and one-off user messages; every action upper-cases codes so both stores compare the same form.
 */
@HiltViewModel
class CurrencyManagementViewModel @Inject constructor(
    getAllCurrenciesUseCase: GetAllCurrenciesUseCase,
    private val addCurrencyUseCase: AddCurrencyUseCase,
    private val setDefaultCurrencyUseCase: SetDefaultCurrencyUseCase,
    private val settingsDataStore: SettingsDataStore
) : ViewModel() {

    /**
     * Holds an empty list until the repository first emits, and the upstream stays collected for 5
     * seconds after the last subscriber leaves, so actions may read a stale or empty list.
     */
    val currencies: StateFlow<List<Currency>> = getAllCurrenciesUseCase()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val hiddenCurrencies: StateFlow<Set<String>> = settingsDataStore.hiddenCurrencies
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptySet())

    /**
     * The single extra buffer slot lets tryEmit succeed without suspending; with no subscriber the
     * message is simply dropped, as nothing is replayed.
     */
    private val _uiMessage = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val uiMessage: SharedFlow<String> = _uiMessage.asSharedFlow()

    fun addCurrency(code: String, name: String) {
        // For example, " usd " becomes "USD"; Locale.US keeps upper-casing independent of the
        // device language.
        val normalizedCode = code.trim().uppercase(Locale.US)
        val normalizedName = name.trim()
        // Blank input is ignored without any message.
        if (normalizedCode.isBlank() || normalizedName.isBlank()) return

        viewModelScope.launch {
            // 1. إضافة العملة
            addCurrencyUseCase(
                Currency(
                    code = normalizedCode,
                    name = normalizedName
                )
            )
            
            // 2. إظهار العملة الجديدة في الواجهة الرئيسية
            val currentKnownCodes = (COMMON_CURRENCIES + currencies.value.map { it.code } + normalizedCode)
                .map { it.trim().uppercase(Locale.US) }
                .distinct()
            settingsDataStore.setCurrencyVisible(normalizedCode, visible = true, allAvailableCodes = currentKnownCodes)
            
            _uiMessage.tryEmit("تمت إضافة العملة ($normalizedCode) ومزامنتها مع الواجهة الرئيسية")
        }
    }

    /**
     * Order matters: the code is made visible first, then marked default in the repository, then
     * stored as the selected currency.
     */
    fun setDefaultCurrency(currencyCode: String) {
        val normalizedCode = currencyCode.trim().uppercase(Locale.US)
        viewModelScope.launch {
            val currentKnownCodes = (COMMON_CURRENCIES + currencies.value.map { it.code })
                .map { it.trim().uppercase(Locale.US) }
                .distinct()
            settingsDataStore.setCurrencyVisible(normalizedCode, visible = true, allAvailableCodes = currentKnownCodes)
            setDefaultCurrencyUseCase(normalizedCode)
            settingsDataStore.setSelectedCurrency(normalizedCode)
        }
    }

    fun toggleCurrencyVisibility(currencyCode: String, visible: Boolean) {
        val normalizedCode = currencyCode.trim().uppercase(Locale.US)
        viewModelScope.launch {
            val availableCurrencies = currencies.value
            val currentKnownCodes = (COMMON_CURRENCIES + availableCurrencies.map { it.code })
                .map { it.trim().uppercase(Locale.US) }
                .distinct()
                
            // The Boolean result is treated as refused when false, reported as the case where one
            // currency must stay visible.
            val didToggle = settingsDataStore.setCurrencyVisible(
                code = normalizedCode,
                visible = visible,
                allAvailableCodes = currentKnownCodes
            )
            
            if (!didToggle) {
                _uiMessage.tryEmit("يجب بقاء عملة واحدة على الأقل ظاهرة في الواجهة الرئيسية")
                return@launch
            }
            // Showing a currency never affects the default, so only hiding continues.
            if (visible) return@launch
            
            // عند إخفاء العملة الافتراضية تُنقل الافتراضية إلى أول عملة ما زالت ظاهرة
            val hiddenAfterToggle = settingsDataStore.hiddenCurrencies.first()
            // Taken from the list snapshot captured before the toggle.
            val currentDefaultCode = availableCurrencies.firstOrNull { it.isDefault }?.code?.uppercase(Locale.US)
            
            if (currentDefaultCode != normalizedCode) return@launch
            
            // The fallback follows known-code order: common currencies first, then repository
            // order; if every code is hidden, the default is left unchanged.
            val fallbackCode = currentKnownCodes.firstOrNull { it !in hiddenAfterToggle } ?: return@launch
            setDefaultCurrencyUseCase(fallbackCode)
            settingsDataStore.setSelectedCurrency(fallbackCode)
        }
    }
}
