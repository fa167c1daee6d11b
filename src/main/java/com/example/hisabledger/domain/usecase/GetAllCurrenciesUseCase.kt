/*
 * Exposes the repository's Flow of all currencies unchanged. The function does not suspend, so
 * callers collect the flow to receive each list.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.repository.CurrencyRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetAllCurrenciesUseCase @Inject constructor(
    private val currencyRepository: CurrencyRepository
) {
    operator fun invoke(): Flow<List<Currency>> {
        return currencyRepository.getAllCurrencies()
    }
}
