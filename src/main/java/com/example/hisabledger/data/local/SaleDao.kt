/*
 * Room data-access interface for sales headers and their sale_items lines, linked by each item's
 * saleId. The @Transaction default methods build on the plain insert and delete calls, so a header
 * and its lines are written or removed together, and the whole step rolls back if any call throws.
 * The reporting queries aggregate inside SQLite over a createdAt window. observeSales and
 * observeAllSaleItems are Flows that re-emit when their tables change.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import kotlinx.coroutines.flow.Flow

@Dao
interface SaleDao {

    /**
     * The returned Long is the row id, which insertSaleWithItems uses as every item's saleId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSale(sale: Sale): Long

    @Update
    suspend fun updateSale(sale: Sale)

    /**
     * Removes only the header row; deleteSaleWithItems clears its lines first.
     */
    @Query("DELETE FROM sales WHERE id = :id")
    suspend fun deleteSale(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSaleItem(item: SaleItem): Long

    /**
     * Persist a sale header and all of its [SaleItem]s in one transaction,
     * pointing every item at the newly generated sale id.
     *
     * Returns the generated sale id.
     */
    @Transaction
    suspend fun insertSaleWithItems(sale: Sale, items: List<SaleItem>): Long {
        // The header must be inserted first, because its generated id is needed to bind each item.
        val saleId = insertSale(sale)
        for (item in items) {
            // Each item keeps its own id, so under REPLACE a nonzero id overwrites the line that
            // already has it; an empty list writes just the header.
            insertSaleItem(item.copy(saleId = saleId))
        }
        return saleId
    }

    /**
     * Replaces the item set of a sale: deletes its existing item rows, then
     * inserts the given items as new rows (fresh ids) bound to [saleId].
     */
    @Transaction
    suspend fun replaceSaleItems(saleId: Long, items: List<SaleItem>) {
        // Old lines go first so the new set does not mix with them; a sale with three lines
        // replaced by two ends with exactly two rows.
        deleteSaleItems(saleId)
        for (item in items) {
            insertSaleItem(item.copy(id = 0, saleId = saleId))
        }
    }

    /** Deletes a sale's item rows, then the sale itself. */
    @Transaction
    suspend fun deleteSaleWithItems(id: Long) {
        // Lines are removed before the header, so no sale_items row is left pointing at a deleted
        // sale id.
        deleteSaleItems(id)
        deleteSale(id)
    }

    /**
     * Matches on transactionId; if several sales match, Room returns the first row the query
     * yields.
     */
    @Query("SELECT * FROM sales WHERE transactionId = :transactionId")
    suspend fun getSaleByTransactionId(transactionId: String): Sale?

    @Query("SELECT * FROM sales WHERE id = :id LIMIT 1")
    suspend fun getSaleById(id: Long): Sale?

    @Query("SELECT * FROM sales WHERE createdAt BETWEEN :start AND :end")
    suspend fun getSalesByDateRange(start: Long, end: Long): List<Sale>

    @Query("SELECT * FROM sale_items WHERE saleId = :saleId")
    suspend fun getSaleItems(saleId: Long): List<SaleItem>

    @Query("DELETE FROM sale_items WHERE saleId = :saleId")
    suspend fun deleteSaleItems(saleId: Long)

    /**
     * Top-selling products over a sale-date window -- the top [limit] by total
     * quantity sold (then revenue). Only lines whose parent sale lies inside
     * [start, end] are counted.
     */
    @Query(
        "SELECT si.productId AS product_id, SUM(si.quantity) AS total_quantity, " +
            "SUM(si.quantity * si.unitPrice) AS total_amount, COUNT(*) AS operation_count " +
            "FROM sale_items si INNER JOIN sales s ON s.id = si.saleId " +
            "WHERE s.createdAt BETWEEN :start AND :end " +
            "GROUP BY si.productId " +
            "ORDER BY total_quantity DESC, total_amount DESC " +
            "LIMIT :limit",
    )
    /**
     * BETWEEN includes both ends. Lines are grouped by productId, and ties on quantity are broken
     * by summed line total (quantity times unit price). For example, A lines of 3 and 2 and a B
     * line of 5 give A=5 and B=5, ordered by revenue.
     */
    suspend fun getTopSellingProducts(start: Long, end: Long, limit: Int): List<ProductQuantityRow>

    /**
     * Sales totals (revenue, profit and number of sales) over a sale-date window,
     * aggregated inside SQLite.
     */
    @Query(
        "SELECT CAST(COALESCE(SUM(s.totalAmount), 0) AS REAL) AS totalAmount, " +
            "CAST(COALESCE(SUM(s.totalProfit), 0) AS REAL) AS totalProfit, " +
            "COUNT(*) AS operationCount " +
            "FROM sales s WHERE s.createdAt BETWEEN :start AND :end",
    )
    /**
     * COALESCE turns an empty window into 0, 0 and 0.
     */
    suspend fun getSalesTotals(start: Long, end: Long): SalesTotalsRow

    /**
     * Lists the newest sale first.
     */
    @Query("SELECT * FROM sales ORDER BY createdAt DESC")
    fun observeSales(): Flow<List<Sale>>

    // Emits every sale item again on each sale-item write.
    @Query("SELECT * FROM sale_items")
    fun observeAllSaleItems(): Flow<List<SaleItem>>
}
