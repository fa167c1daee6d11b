/*
 * Declares the sales contract, where a sale is a header row plus item rows keyed by the Long sale
 * id. The write methods keep the two in step: insertSaleWithItems creates both, replaceSaleItems
 * sets a sale's items, and deleteSaleWithItems removes both. Reports over Long start and end
 * bounds come from getSalesByDateRange, getTopSellingProducts and getSalesSummary.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.model.SalesSummary

import kotlinx.coroutines.flow.Flow

/**
 * Repository contract that declares every operation the rest of the app needs on sales.
 */
interface SaleRepository {
    /** Reactive stream — always reflects the latest data automatically. */
    fun observeSales(): Flow<List<Sale>>
    /**
     * Live stream of every [SaleItem] row for every sale, regardless of which sale it
     * belongs to. Kept separate from [getSaleItems], which is one-shot and per-sale.
     */
    fun observeAllSaleItems(): Flow<List<SaleItem>>
    suspend fun getSaleById(id: Long): Sale?
    suspend fun getSaleItems(saleId: Long): List<SaleItem>
    suspend fun getSalesByDateRange(start: Long, end: Long): List<Sale>
    /** Inserts the sale together with its items and returns the new sale id. */
    suspend fun insertSaleWithItems(sale: Sale, items: List<SaleItem>): Long
    /** Runs [block] as one atomic unit. */
    suspend fun <T> runInTransaction(block: suspend () -> T): T
    /**
     * Updates an existing sale in place by its primary key — unlike
     * [insertSaleWithItems]/[replaceSaleItems], this never inserts or replaces a row.
     */
    suspend fun updateSale(sale: Sale)
    /** Deletes the sale row and every one of its items. */
    suspend fun deleteSaleWithItems(id: Long)
    /**
     * When both the header and the items change, pair this with updateSale inside
     * runInTransaction. Then a failure cannot leave new items under an old header.
     */
    suspend fun replaceSaleItems(saleId: Long, items: List<SaleItem>)
    /**
     * Returns null when no sale carries this transactionId.
     */
    suspend fun getSaleByTransactionId(transactionId: String): Sale?
    suspend fun getTopSellingProducts(start: Long, end: Long, limit: Int): List<ProductQuantity>
    /**
     * Takes the same start and end bounds as getSalesByDateRange, but returns one aggregate
     * instead of a list of sales.
     */
    suspend fun getSalesSummary(start: Long, end: Long): SalesSummary
}
