/*
 * Product catalog contract. Live Flows cover all products, search results, stock pools and a
 * pool's packages. Suspend calls cover lookup by id or barcode, insertion that returns the local
 * id, update, delete, and pool quantity changes. Cloud sync adds one-shot calls and a start/stop
 * listener pair.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.Product
import kotlinx.coroutines.flow.Flow

interface ProductRepository {

    fun observeProducts(): Flow<List<Product>>

    /**
     * Nullable, unlike addProduct, which returns a Long id.
     */
    suspend fun getProductById(id: Long): Product?

    /** Insert a product and return its new local id. */
    suspend fun addProduct(product: Product): Long

    suspend fun updateProduct(product: Product)

    /** Find a product by its barcode. Null when no product matches. */
    suspend fun findByBarcode(barcode: String): Product?

    /** Live products matching the query. */
    fun searchProducts(query: String): Flow<List<Product>>

    // ── Parent stock pools ────────────

    /** Live parent stock pools. */
    fun observeStockPools(): Flow<List<Product>>

    /** Live packages belonging to [poolId]'s pool. */
    fun observePackagesForPool(poolId: Long): Flow<List<Product>>

    /** Deduct [consumed] units from [poolId]'s pool. */
    suspend fun deductFromPool(poolId: Long, consumed: Double)

    /** Return [returned] units back to [poolId]'s pool. */
    suspend fun returnToPool(poolId: Long, returned: Double)

    suspend fun deleteProduct(id: Long)

    suspend fun syncProducts()

    suspend fun uploadAllLocalProductsToCloud()

    /**
     * Non-suspending, paired with stopListeningForProductUpdates, while syncProducts and
     * uploadAllLocalProductsToCloud are suspend calls.
     */
    fun startListeningForProductUpdates()

    fun stopListeningForProductUpdates()
}
