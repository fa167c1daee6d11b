/*
 * Implements SaleRepository by passing each call to SaleDao. Most results come back unchanged; the
 * summary and top-product rows are copied field by field into domain types. The database and DAO
 * are not stored at construction: every access calls get() on the injected Provider.
 * runInTransaction lets callers group several of these calls into one Room transaction.
 */
package com.example.hisabledger.data.local

import androidx.room.withTransaction

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.model.SalesSummary
import com.example.hisabledger.domain.repository.ProductQuantity
import com.example.hisabledger.domain.repository.SaleRepository

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow

@Singleton
class SaleRepositoryImpl
    @Inject
    constructor(
        private val databaseProvider: Provider<AppDatabase>,
        private val saleDaoProvider: Provider<SaleDao>,
    ) : SaleRepository {
        // Read from the provider on each access, so no AppDatabase reference is held between
        // calls.
        private val database: AppDatabase
            get() = databaseProvider.get()

        private val saleDao: SaleDao
            get() = saleDaoProvider.get()

        override fun observeSales(): Flow<List<Sale>> = saleDao.observeSales()

        override fun observeAllSaleItems(): Flow<List<SaleItem>> = saleDao.observeAllSaleItems()

        override suspend fun getSaleById(id: Long): Sale? = saleDao.getSaleById(id)

        override suspend fun getSaleItems(saleId: Long): List<SaleItem> = saleDao.getSaleItems(saleId)

        override suspend fun getSaleByTransactionId(transactionId: String): Sale? = saleDao.getSaleByTransactionId(transactionId)

        override suspend fun getSalesByDateRange(
            start: Long,
            end: Long,
        ): List<Sale> = saleDao.getSalesByDateRange(start, end)

        // Copies the three aggregate columns of the DAO row into SalesSummary without changing
        // them.
        override suspend fun getSalesSummary(
            start: Long,
            end: Long,
        ): SalesSummary {
            val row = saleDao.getSalesTotals(start, end)
            return SalesSummary(
                totalAmount = row.totalAmount,
                totalProfit = row.totalProfit,
                operationCount = row.operationCount,
            )
        }

        // Keeps the DAO's row order and its limit, and turns each row into a ProductQuantity with
        // the same four values.
        override suspend fun getTopSellingProducts(
            start: Long,
            end: Long,
            limit: Int,
        ): List<ProductQuantity> =
            saleDao.getTopSellingProducts(start, end, limit).map { row ->
                ProductQuantity(
                    productId = row.productId,
                    totalQuantity = row.totalQuantity,
                    totalAmount = row.totalAmount,
                    operationCount = row.operationCount,
                )
            }

        // The sale and its items are written in one DAO call, and the Long result is passed
        // straight through from saleDao.
        override suspend fun insertSaleWithItems(
            sale: Sale,
            items: List<SaleItem>,
        ): Long = saleDao.insertSaleWithItems(sale, items)

        override suspend fun updateSale(sale: Sale) {
            saleDao.updateSale(sale)
        }

        override suspend fun replaceSaleItems(
            saleId: Long,
            items: List<SaleItem>,
        ) {
            saleDao.replaceSaleItems(saleId, items)
        }

        override suspend fun deleteSaleWithItems(id: Long) {
            saleDao.deleteSaleWithItems(id)
        }

        // Room's withTransaction commits when block returns and rolls back if it throws, so a
        // failure inside block leaves none of its writes applied.
        override suspend fun <T> runInTransaction(block: suspend () -> T): T = database.withTransaction(block)
    }
