/*
 * Room access to the currency table: all rows are observed as a Flow, rows are inserted or
 * replaced, and the isDefault flag is moved from row to row.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.example.hisabledger.domain.model.Currency
import kotlinx.coroutines.flow.Flow

@Dao
interface CurrencyDao {
    @Query("SELECT * FROM currency")
    fun getAllCurrencies(): Flow<List<Currency>>

    @Insert
    suspend fun insertAll(currencies: List<Currency>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addCurrency(currency: Currency)

    @Query("UPDATE currency SET isDefault = 0")
    suspend fun clearDefaultCurrency()

    @Query("UPDATE currency SET isDefault = 1 WHERE code = :currencyCode")
    suspend fun setDefaultCurrency(currencyCode: String)

    /**
     * Both updates run in one transaction, and every flag is cleared before one is set, so at most
     * one row ends up flagged. A code with no matching row leaves no default at all.
     */
    @Transaction
    suspend fun setNewDefaultCurrency(currencyCode: String) {
        clearDefaultCurrency()
        setDefaultCurrency(currencyCode)
    }
}
