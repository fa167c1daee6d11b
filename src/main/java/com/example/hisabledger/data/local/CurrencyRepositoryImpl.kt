/*
 * Implements CurrencyRepository by passing each call straight on to CurrencyDao, with no caching
 * or extra logic.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.repository.CurrencyRepository
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class CurrencyRepositoryImpl @Inject constructor(
    private val currencyDaoProvider: Provider<CurrencyDao>
) : CurrencyRepository {
    /**
     * The DAO is fetched from the Provider on every access rather than kept in a field, so each
     * call uses whatever DAO the provider returns at that moment.
     */
    private val currencyDao: CurrencyDao
        get() = currencyDaoProvider.get()
    override fun getAllCurrencies(): Flow<List<Currency>> = currencyDao.getAllCurrencies()

    override suspend fun addCurrency(currency: Currency) {
        currencyDao.addCurrency(currency)
    }

    override suspend fun setNewDefaultCurrency(currencyCode: String) {
        currencyDao.setNewDefaultCurrency(currencyCode)
    }
}
