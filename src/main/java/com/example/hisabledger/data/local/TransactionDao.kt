/*
 * Room DAO for the transactions table, used for ledger lists, statements and dashboard figures.
 * Most reads skip rows with isDeleted = 1, and many split rows by link: a null link marks a plain
 * ledger entry, while linked rows, such as link 'SALE', are weighted differently or left out. Sums
 * use one sign rule: MONEY_TAKEN adds and MONEY_GIVEN subtracts, so a positive total means more
 * was taken than given. Deletion is normally soft, through the softDelete updates, which
 * restoreTransaction undoes. The DELETE queries remove rows for good.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.example.hisabledger.domain.model.ContactRanking
import com.example.hisabledger.domain.model.CurrencyBalance
import com.example.hisabledger.domain.model.DailyBalance
import com.example.hisabledger.domain.model.FinancialSummary
import com.example.hisabledger.domain.model.RecentActivity
import com.example.hisabledger.domain.model.SectionDistribution
import com.example.hisabledger.domain.model.Transaction

import kotlinx.coroutines.flow.Flow

@Dao
interface TransactionDao {
    @Insert(onConflict = androidx.room.OnConflictStrategy.ABORT)
    suspend fun insertTransaction(transaction: Transaction)

    /**
     * No isDeleted filter, so soft-deleted rows are still returned.
     */
    @Query("SELECT * FROM transactions WHERE id = :id")
    suspend fun getTransactionById(id: String): Transaction?

    @Query("SELECT DISTINCT currencyCode FROM transactions ORDER BY currencyCode ASC")
    fun getLedgerCurrencyCodes(): Flow<List<String>>

    /**
     * Builds one row per currency from rows that are not soft-deleted. Only unlinked rows count
     * toward transactionCount and lastActivityAt, but lastUpdatedAt covers every row. For the
     * balance, SALE rows add totalAmount, other linked rows add nothing, and unlinked rows are
     * signed by type. Example: MONEY_TAKEN 100, ITEM_GIVEN valueAmount 30 and a SALE with
     * totalAmount 50 give totalBalance 120 and transactionCount 2.
     */
    @Query(
        """
        SELECT
            currencyCode,
            SUM(CASE WHEN link IS NULL THEN 1 ELSE 0 END) AS transactionCount,
            SUM(
                CASE
                    WHEN link = 'SALE' THEN totalAmount
                    WHEN link IS NOT NULL THEN 0.0
                    WHEN type = 'MONEY_TAKEN' THEN amount
                    WHEN type = 'MONEY_GIVEN' THEN -amount
                    WHEN type = 'ITEM_TAKEN' THEN valueAmount
                    WHEN type = 'ITEM_GIVEN' THEN -valueAmount
                    WHEN type = 'RETURN_ITEM_TAKEN' THEN -valueAmount
                    WHEN type = 'RETURN_ITEM_GIVEN' THEN valueAmount
                    WHEN type = 'ADJUSTMENT' THEN valueAmount
                    ELSE 0.0
                END
            ) AS totalBalance,
            MAX(CASE WHEN link IS NULL THEN timestamp ELSE NULL END) AS lastActivityAt,
            MAX(updatedAt) AS lastUpdatedAt
        FROM transactions
        WHERE isDeleted = 0
        GROUP BY currencyCode
        ORDER BY currencyCode ASC
        """,
    )
    fun getCurrencyBalances(): Flow<List<CurrencyBalance>>

    /**
     * Returns linked and unlinked rows together, newest first; rows with the same timestamp are
     * ordered by createdAt.
     */
    @Query("SELECT * FROM transactions WHERE isDeleted = 0 ORDER BY timestamp DESC, createdAt DESC")
    suspend fun getAllTransactions(): List<Transaction>

    /**
     * Only plain ledger rows (link IS NULL) of the given contacts, newest first. A null currency
     * matches every currency.
     */
    @Query(
        """
        SELECT * FROM transactions
        WHERE contactId IN (:contactIds)
        AND isDeleted = 0
        AND link IS NULL
        AND (:currency IS NULL OR currencyCode = :currency)
        AND (:startDate IS NULL OR timestamp >= :startDate)
        AND (:endDate IS NULL OR timestamp <= :endDate)
        ORDER BY timestamp DESC, createdAt DESC
        """,
    )
    fun getTransactionsForContacts(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long,
    ): Flow<List<Transaction>>

    /**
     * Unlike getTransactionsForContacts, this keeps linked rows, requires a currency and sorts
     * oldest first. That order is the one a running balance is built in, starting from
     * getOpeningBalance.
     */
    @Query(
        """
        SELECT * FROM transactions
        WHERE contactId IN (:contactIds)
        AND isDeleted = 0
        AND currencyCode = :currency
        AND (:startDate IS NULL OR timestamp >= :startDate)
        AND (:endDate IS NULL OR timestamp <= :endDate)
        ORDER BY timestamp ASC, createdAt ASC
        """,
    )
    fun getTransactionsForStatement(
        contactIds: List<String>,
        currency: String,
        startDate: Long,
        endDate: Long,
    ): Flow<List<Transaction>>

    /**
     * Without GROUP BY this always returns one row, and SUM over no matching rows gives NULL.
     * Profit is totalAmount minus totalCost on SALE rows. Because link != 'SALE' is NULL when link
     * is NULL, only rows with a non-null link other than SALE count as expenses.
     */
    @Query(
        """
        SELECT 
            SUM(CASE WHEN link = 'SALE' THEN totalAmount ELSE 0 END) as totalSales,
            SUM(CASE WHEN link = 'SALE' THEN (totalAmount - totalCost) ELSE 0 END) as totalProfit,
            SUM(CASE WHEN link != 'SALE' AND (type = 'ITEM_GIVEN' OR type = 'RETURN_ITEM_GIVEN') THEN valueAmount ELSE 0 END) as totalExpenses
        FROM transactions 
        WHERE currencyCode = :currency
        AND isDeleted = 0
        AND (:startDate IS NULL OR timestamp >= :startDate)
        AND (:endDate IS NULL OR timestamp <= :endDate)
    """,
    )
    fun getFinancialSummary(
        startDate: Long,
        endDate: Long,
        currency: String,
    ): Flow<FinancialSummary?>

    /**
     * timestamp is in milliseconds, so it is divided by 1000 before date(..., 'unixepoch'), which
     * groups days in UTC. For example, 86400000 becomes '1970-01-02'. Net is inflow minus outflow
     * for each day.
     */
    @Query(
        """
        SELECT 
            date(timestamp / 1000, 'unixepoch') as date,
            SUM(CASE WHEN type = 'MONEY_TAKEN' THEN amount WHEN type = 'MONEY_GIVEN' THEN -amount ELSE 0 END) as net,
            SUM(CASE WHEN type = 'MONEY_TAKEN' THEN amount ELSE 0 END) as inflow,
            SUM(CASE WHEN type = 'MONEY_GIVEN' THEN amount ELSE 0 END) as outflow
        FROM transactions
        WHERE type LIKE 'MONEY_%'
        AND currencyCode = :currency
        AND isDeleted = 0
        AND (:startDate IS NULL OR timestamp >= :startDate)
        AND (:endDate IS NULL OR timestamp <= :endDate)
        GROUP BY date
        ORDER BY date ASC
    """,
    )
    fun getDailyNetBalance(
        startDate: Long,
        endDate: Long,
        currency: String,
    ): Flow<List<DailyBalance>>

    /**
     * Inner joins drop any transaction whose contact or section row is missing. HAVING keeps only
     * sections whose net money total (taken minus given) is above zero.
     */
    @Query(
        """
        SELECT c.sectionId as sectionId, s.name as sectionName, SUM(CASE WHEN t.type = 'MONEY_TAKEN' THEN t.amount WHEN t.type = 'MONEY_GIVEN' THEN -t.amount ELSE 0 END) as totalAmount
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        JOIN sections s ON c.sectionId = s.id 
        WHERE t.type LIKE 'MONEY_%'
        AND t.isDeleted = 0
        AND t.currencyCode = :currency
        AND (:startDate IS NULL OR t.timestamp >= :startDate)
        AND (:endDate IS NULL OR t.timestamp <= :endDate)
        GROUP BY c.sectionId, s.name
        HAVING totalAmount > 0
    """,
    )
    fun getLentBySection(
        startDate: Long,
        endDate: Long,
        currency: String,
    ): Flow<List<SectionDistribution>>

    /**
     * Example: a contact with 500 taken and 200 given nets 300 and can appear here. Only the three
     * largest positive totals are returned, and ties have no defined order.
     */
    @Query(
        """
        SELECT c.id as contactId, c.name as contactName, 
               SUM(CASE WHEN t.type = 'MONEY_TAKEN' THEN t.amount WHEN t.type = 'MONEY_GIVEN' THEN -t.amount ELSE 0 END) as totalAmount 
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        WHERE t.type LIKE 'MONEY_%'
        AND t.isDeleted = 0
        AND t.currencyCode = :currency
        AND (:startDate IS NULL OR t.timestamp >= :startDate)
        AND (:endDate IS NULL OR t.timestamp <= :endDate)
        GROUP BY c.id 
        HAVING totalAmount > 0 
        ORDER BY totalAmount DESC 
        LIMIT 3
    """,
    )
    fun getTopLenders(
        startDate: Long,
        endDate: Long,
        currency: String,
    ): Flow<List<ContactRanking>>

    /**
     * Mirror of getTopLenders: only negative net totals are kept, the most negative first, capped
     * at three.
     */
    @Query(
        """
        SELECT c.id as contactId, c.name as contactName, 
               SUM(CASE WHEN t.type = 'MONEY_TAKEN' THEN t.amount WHEN t.type = 'MONEY_GIVEN' THEN -t.amount ELSE 0 END) as totalAmount 
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        WHERE t.type LIKE 'MONEY_%'
        AND t.isDeleted = 0
        AND t.currencyCode = :currency
        AND (:startDate IS NULL OR t.timestamp >= :startDate)
        AND (:endDate IS NULL OR t.timestamp <= :endDate)
        GROUP BY c.id 
        HAVING totalAmount < 0
        ORDER BY totalAmount ASC 
        LIMIT 3
    """,
    )
    fun getTopBorrowers(
        startDate: Long,
        endDate: Long,
        currency: String,
    ): Flow<List<ContactRanking>>

    /**
     * Skips soft-deleted transactions, soft-deleted contacts and linked rows, then returns the ten
     * newest. A null currency matches every currency.
     */
    @Query(
        """
        SELECT t.id, c.name as contactName, t.notes, t.amount, t.valueAmount, t.currencyCode, t.imagePath, t.timestamp, t.type
        FROM transactions t
        JOIN contacts c ON t.contactId = c.id
        WHERE t.isDeleted = 0
        AND c.isDeleted = 0
        AND t.link IS NULL
        AND (:currency IS NULL OR t.currencyCode = :currency)
        ORDER BY t.timestamp DESC 
        LIMIT 10
    """,
    )
    fun getRecentActivity(currency: String?): Flow<List<RecentActivity>>

    /**
     * Marks every row of the contact, linked or not and already deleted or not, and stamps
     * updatedAt. The default for now is evaluated on each call.
     */
    @Query(
        """
        UPDATE transactions 
        SET isDeleted = 1, updatedAt = :now
        WHERE contactId = :contactId
    """,
    )
    suspend fun softDeleteTransactionsForContact(
        contactId: String,
        now: Long = System.currentTimeMillis(),
    )

    @Query(
        """
        UPDATE transactions 
        SET isDeleted = 1, updatedAt = :now
        WHERE contactId IN (:contactIds)
    """,
    )
    suspend fun softDeleteTransactionsForContacts(
        contactIds: List<String>,
        now: Long = System.currentTimeMillis(),
    )

    /**
     * REPLACE replaces an existing row with the same key instead of failing, unlike the ABORT used
     * by insertTransaction.
     */
    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertAll(transactions: List<Transaction>)

    /**
     * Clears only the flag; updatedAt keeps the value set when the row was soft-deleted.
     */
    @Query("UPDATE transactions SET isDeleted = 0 WHERE id = :id")
    suspend fun restoreTransaction(id: String)

    /**
     * Hard delete of every row, soft-deleted ones included.
     */
    @Query("DELETE FROM transactions")
    suspend fun deleteAll()

    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun deleteTransaction(id: String)

    /**
     * Only MONEY_TAKEN adds; every other type, linked rows included, subtracts amount. The bound
     * is strict, so a row stamped exactly at the statement start falls in the statement (>=) and
     * not here. Example: 100 taken and 40 given before the date give 60. The result is null when
     * no rows match.
     */
    @Query(
        """
        SELECT
            SUM(CASE WHEN type = 'MONEY_TAKEN' THEN amount ELSE -amount END)
        FROM transactions
        WHERE contactId IN (:contactIds)
        AND currencyCode = :currency
        AND timestamp < :beforeDate
        AND isDeleted = 0
    """,
    )
    suspend fun getOpeningBalance(
        contactIds: List<String>,
        currency: String,
        beforeDate: Long,
    ): Double?
}
