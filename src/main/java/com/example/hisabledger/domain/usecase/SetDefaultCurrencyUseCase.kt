/*
 * Forwards a currency code unchanged to the repository's setNewDefaultCurrency, suspending until
 * it returns; nothing is validated here.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.CurrencyRepository
import javax.inject.Inject

class SetDefaultCurrencyUseCase @Inject constructor(
    private val currencyRepository: CurrencyRepository
) {
    suspend operator fun invoke(currencyCode: String) {
        currencyRepository.setNewDefaultCurrency(currencyCode)
    }
}
