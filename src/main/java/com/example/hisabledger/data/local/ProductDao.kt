/*
 * Room queries over the products table. They cover pool listings (observed, one-shot and
 * searched), the pools alone, the packages under a pool, a stock total, single-row lookups, plain
 * insert, update and delete, and in-place changes to a pool's unit count. Listing queries skip
 * rows with deletedAt set and sort newest first by createdAt. The three pool-listing queries share
 * one filter and must be kept in step.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.hisabledger.domain.model.Product
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    // Pool rows = products with no parent. Packages are excluded.
    @Query("SELECT * FROM products WHERE deletedAt IS NULL AND parentStockId <= 0 ORDER BY createdAt DESC")
    fun observeProducts(): Flow<List<Product>>

    /**
     * This is the same filter as observeProducts, read once. A parentStockId of 0 or -1 counts as
     * no parent.
     */
    @Query("SELECT * FROM products WHERE deletedAt IS NULL AND parentStockId <= 0 ORDER BY createdAt DESC")
    suspend fun getProducts(): List<Product>

    /**
     * The query is wrapped in % on both sides, so an empty query matches every pool row. A % or _
     * typed by the user acts as a wildcard, and SQLite LIKE ignores case only for ASCII letters.
     */
    @Query("SELECT * FROM products WHERE deletedAt IS NULL AND parentStockId <= 0 AND name LIKE '%' || :query || '%' ORDER BY createdAt DESC")
    fun searchProducts(query: String): Flow<List<Product>>

    /**
     * Unlike the pool listing, only rows of type STOCK_POOL are returned.
     */
    @Query("SELECT * FROM products WHERE productType = 'STOCK_POOL' AND deletedAt IS NULL ORDER BY createdAt DESC")
    fun observeStockPools(): Flow<List<Product>>

    // Packages under one pool.
    @Query("SELECT * FROM products WHERE parentStockId = :poolId AND deletedAt IS NULL ORDER BY unitCostFromPool ASC")
    fun observePackagesForPool(poolId: Long): Flow<List<Product>>

    /**
     * SUM yields NULL when no rows match, which is why the result type is Double?.
     */
    @Query("SELECT SUM(stockQuantity) FROM products WHERE productType != 'SERVICE' AND deletedAt IS NULL")
    fun observeTotalStock(): Flow<Double?>

    /**
     * Has no deletedAt filter, so deleted rows are returned too.
     */
    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun getProductById(id: Long): Product?

    @Query("SELECT * FROM products WHERE deletedAt IS NULL AND barcode = :barcode LIMIT 1")
    suspend fun findByBarcode(barcode: String): Product?

    /**
     * REPLACE overwrites a row with the same id, as a pull from the cloud needs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProduct(product: Product): Long

    /**
     * Matches the row by primary key; if that id has no row, nothing changes.
     */
    @Update
    suspend fun updateProduct(product: Product)

    /**
     * Removes the row outright, and products whose parentStockId points at it keep that value.
     */
    @Query("DELETE FROM products WHERE id = :id")
    suspend fun deleteProduct(id: Long)

    // Raw row deltas on a stock pool: subtract when consuming, add when returning.
    @Query("UPDATE products SET stockQuantity = stockQuantity - :consumed WHERE id = :poolId")
    suspend fun deductFromPool(poolId: Long, consumed: Double)

    /**
     * The inverse of deductFromPool: deducting 2.5 and then returning 2.5 leaves stockQuantity
     * as it was. The change is done in SQL, with no bounds check, and a poolId with no row changes
     * nothing.
     */
    @Query("UPDATE products SET stockQuantity = stockQuantity + :returned WHERE id = :poolId")
    suspend fun returnToPool(poolId: Long, returned: Double)
}
