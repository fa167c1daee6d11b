/*
 * Room queries over the products table. They cover pool listings (observed, one-shot and
 * searched), the pools alone, the packages under a pool, a stock total, single-row lookups, plain
 * insert, update and delete, and in-place changes to a pool's unit count. Listing queries skip
 * rows with backed_up_at set and sort newest first, using updated_at and falling back to
 * created_at. The three pool-listing queries share one filter and must be kept in step.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.example.hisabledger.domain.model.Product
import kotlinx.coroutines.flow.Flow

@Dao
interface ProductDao {

    // Pool rows = products with no parent. Packages are excluded.
    @Query("SELECT * FROM products WHERE backed_up_at IS NULL AND (parent_product_id IS NULL OR parent_product_id = 0) AND (is_registry = 0 OR is_registry = 1 AND id IN (SELECT DISTINCT parent_product_id FROM products WHERE parent_product_id IS NOT NULL)) AND (original_product_id IS NULL OR original_product_id = id) ORDER BY CASE WHEN updated_at IS NULL THEN created_at ELSE updated_at END DESC")
    fun observeProducts(): Flow<List<Product>>

    /**
     * This is the same filter as observeProducts, read once. AND binds tighter than OR, so a
     * registry row is shown only when some product names it as its parent. A row whose
     * original_product_id points elsewhere is hidden, and a parent_product_id of 0 counts as no
     * parent.
     */
    @Query("SELECT * FROM products WHERE backed_up_at IS NULL AND (parent_product_id IS NULL OR parent_product_id = 0) AND (is_registry = 0 OR is_registry = 1 AND id IN (SELECT DISTINCT parent_product_id FROM products WHERE parent_product_id IS NOT NULL)) AND (original_product_id IS NULL OR original_product_id = id) ORDER BY CASE WHEN updated_at IS NULL THEN created_at ELSE updated_at END DESC")
    suspend fun getProducts(): List<Product>

    /**
     * The query is wrapped in % on both sides, so an empty query matches every pool row. A % or _
     * typed by the user acts as a wildcard, and SQLite LIKE ignores case only for ASCII letters.
     */
    @Query("SELECT * FROM products WHERE backed_up_at IS NULL AND (parent_product_id IS NULL OR parent_product_id = 0) AND (is_registry = 0 OR is_registry = 1 AND id IN (SELECT DISTINCT parent_product_id FROM products WHERE parent_product_id IS NOT NULL)) AND (original_product_id IS NULL OR original_product_id = id) AND name LIKE '%' || :query || '%' ORDER BY CASE WHEN updated_at IS NULL THEN created_at ELSE updated_at END DESC")
    fun searchProducts(query: String): Flow<List<Product>>

    /**
     * Unlike the pool listing, a parent of 0 is not treated as no parent here, and registry rows
     * are always left out.
     */
    @Query("SELECT * FROM products WHERE parent_product_id IS NULL AND is_registry = 0 AND backed_up_at IS NULL ORDER BY CASE WHEN updated_at IS NULL THEN created_at ELSE updated_at END DESC")
    fun observeStockPools(): Flow<List<Product>>

    // Packages under one pool.
    @Query("SELECT * FROM products WHERE parent_product_id = :poolId AND backed_up_at IS NULL ORDER BY package_units ASC")
    fun observePackagesForPool(poolId: Long): Flow<List<Product>>

    /**
     * SUM yields NULL when no rows match, which is why the result type is Double?.
     */
    @Query("SELECT SUM(unit_count) FROM products WHERE is_service_center = 0 AND pool_is_service = 0 AND backed_up_at IS NULL")
    fun observeTotalStock(): Flow<Double?>

    /**
     * Has no backed_up_at filter, so backed-up rows are returned too.
     */
    @Query("SELECT * FROM products WHERE id = :id")
    suspend fun getProductById(id: Long): Product?

    @Query("SELECT * FROM products WHERE is_service_center = 0 AND backed_up_at IS NULL AND (barcode = :barcode OR :barcode IN (seller_barcode, distributor_barcode, other_barcodes)) LIMIT 1")
    suspend fun findByBarcode(barcode: String): Product?

    @Insert
    suspend fun insertProduct(product: Product): Long

    /**
     * Matches the row by primary key; if that id has no row, nothing changes.
     */
    @Update
    suspend fun updateProduct(product: Product)

    /**
     * Removes the row outright, and products whose parent_product_id points at it keep that value.
     */
    @Query("DELETE FROM products WHERE id = :id")
    suspend fun deleteProduct(id: Long)

    // Raw row deltas on a stock pool: subtract when consuming, add when returning.
    @Query("UPDATE products SET pool_unit_count = pool_unit_count - :consumed WHERE id = :poolId")
    suspend fun deductFromPool(poolId: Long, consumed: Double)

    /**
     * The inverse of deductFromPool: deducting 2.5 and then returning 2.5 leaves pool_unit_count
     * as it was. The change is done in SQL, with no bounds check, and a poolId with no row changes
     * nothing.
     */
    @Query("UPDATE products SET pool_unit_count = pool_unit_count + :returned WHERE id = :poolId")
    suspend fun returnToPool(poolId: Long, returned: Double)
}
