/*
 * Currency contract: a live list of all currencies, adding one, and setting the default by its
 * code.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.Currency
import kotlinx.coroutines.flow.Flow

interface CurrencyRepository {

    fun getAllCurrencies(): Flow<List<Currency>>

    suspend fun addCurrency(currency: Currency)

    suspend fun setNewDefaultCurrency(currencyCode: String)
}
