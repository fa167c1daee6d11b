/*
 * Forwards a currency to CurrencyRepository.addCurrency as a suspending call, with no checks or
 * transformation applied here.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.repository.CurrencyRepository
import javax.inject.Inject

class AddCurrencyUseCase @Inject constructor(
    private val currencyRepository: CurrencyRepository
) {
    suspend operator fun invoke(currency: Currency) {
        currencyRepository.addCurrency(currency)
    }
}
