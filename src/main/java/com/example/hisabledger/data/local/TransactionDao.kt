/*
 * Room DAO for the transactions table, used for ledger lists, statements and dashboard figures.
 * Most reads skip rows with deletedAt set. Sums use one sign rule: LEND and MAKE_PAYMENT add,
 * BORROW and RECEIVE_PAYMENT subtract, so a positive total means the contact owes you. Deletion is
 * normally soft, through the softDelete updates, which restoreTransaction undoes. The DELETE
 * queries remove rows for good.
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
    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertTransaction(transaction: Transaction)

    /**
     * No deletedAt filter, so soft-deleted rows are still returned.
     */
    @Query("SELECT * FROM transactions WHERE id = :id")
    suspend fun getTransactionById(id: String): Transaction?

    @Query("SELECT DISTINCT currency FROM transactions ORDER BY currency ASC")
    fun getLedgerCurrencyCodes(): Flow<List<String>>

    /**
     * Builds one row per contact and currency from rows that are not soft-deleted, signed by type.
     * Example: LEND 100 and RECEIVE_PAYMENT 30 give balance 70.
     */
    @Query(
        """
        SELECT
            contactId,
            currency,
            SUM(CASE WHEN type IN ('LEND', 'MAKE_PAYMENT') THEN amount ELSE -amount END) AS balance
        FROM transactions
        WHERE deletedAt IS NULL
        GROUP BY contactId, currency
        ORDER BY currency ASC
        """,
    )
    fun getCurrencyBalances(): Flow<List<CurrencyBalance>>

    /**
     * Newest first; rows with the same date are ordered by createdAt.
     */
    @Query("SELECT * FROM transactions WHERE deletedAt IS NULL ORDER BY date DESC, createdAt DESC")
    suspend fun getAllTransactions(): List<Transaction>

    /**
     * Rows of the given contacts, newest first. A null currency matches every currency.
     */
    @Query(
        """
        SELECT * FROM transactions
        WHERE contactId IN (:contactIds)
        AND deletedAt IS NULL
        AND (:currency IS NULL OR currency = :currency)
        AND (:startDate IS NULL OR date >= :startDate)
        AND (:endDate IS NULL OR date <= :endDate)
        ORDER BY date DESC, createdAt DESC
        """,
    )
    fun getTransactionsForContacts(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long,
    ): Flow<List<Transaction>>

    /**
     * Unlike getTransactionsForContacts, this sorts oldest first. That order is the one a running balance is built in, starting from
     * getOpeningBalance.
     */
    @Query(
        """
        SELECT * FROM transactions
        WHERE contactId IN (:contactIds)
        AND deletedAt IS NULL
        AND (:currency IS NULL OR currency = :currency)
        AND (:startDate IS NULL OR date >= :startDate)
        AND (:endDate IS NULL OR date <= :endDate)
        ORDER BY date ASC, createdAt ASC
        """,
    )
    fun getTransactionsForStatement(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long,
    ): Flow<List<Transaction>>

    /**
     * Without GROUP BY this always returns one row, and SUM over no matching rows gives NULL, read
     * as 0. Each total sums the amounts of one type.
     */
    @Query(
        """
        SELECT 
            SUM(CASE WHEN type = 'LEND' THEN amount ELSE 0 END) as totalCredits,
            SUM(CASE WHEN type = 'BORROW' THEN amount ELSE 0 END) as totalDebts,
            SUM(CASE WHEN type = 'RECEIVE_PAYMENT' THEN amount ELSE 0 END) as totalRepaymentReceived,
            SUM(CASE WHEN type = 'MAKE_PAYMENT' THEN amount ELSE 0 END) as totalRepaymentPaid
        FROM transactions 
        WHERE (:currency IS NULL OR currency = :currency)
        AND deletedAt IS NULL
        AND (:startDate IS NULL OR date >= :startDate)
        AND (:endDate IS NULL OR date <= :endDate)
    """,
    )
    fun getFinancialSummary(
        startDate: Long,
        endDate: Long,
        currency: String?,
    ): Flow<FinancialSummary>

    /**
     * date is in milliseconds, so it is divided by 86400000 to give the UTC day number. For
     * example, 86400000 becomes day 1. Net is what you gave minus what you got for each day.
     */
    @Query(
        """
        SELECT 
            date / 86400000 as day,
            SUM(CASE WHEN type IN ('LEND', 'MAKE_PAYMENT') THEN amount ELSE -amount END) as netBalance
        FROM transactions
        WHERE (:currency IS NULL OR currency = :currency)
        AND deletedAt IS NULL
        AND (:startDate IS NULL OR date >= :startDate)
        AND (:endDate IS NULL OR date <= :endDate)
        GROUP BY day
        ORDER BY day ASC
    """,
    )
    fun getDailyNetBalance(
        startDate: Long,
        endDate: Long,
        currency: String?,
    ): Flow<List<DailyBalance>>

    /**
     * Inner joins drop any transaction whose contact or section row is missing. HAVING keeps only
     * sections whose net total (given minus got) is above zero.
     */
    @Query(
        """
        SELECT c.sectionId as sectionId, s.name as sectionName, s.icon as sectionIcon, SUM(CASE WHEN t.type IN ('LEND', 'MAKE_PAYMENT') THEN t.amount ELSE -t.amount END) as amount
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        JOIN sections s ON c.sectionId = s.id 
        WHERE t.deletedAt IS NULL
        AND (:currency IS NULL OR t.currency = :currency)
        AND (:startDate IS NULL OR t.date >= :startDate)
        AND (:endDate IS NULL OR t.date <= :endDate)
        GROUP BY c.sectionId, s.name
        HAVING amount > 0
    """,
    )
    fun getLentBySection(
        startDate: Long,
        endDate: Long,
        currency: String?,
    ): Flow<List<SectionDistribution>>

    /**
     * Example: a contact with 500 lent and 200 received nets 300 and can appear here. Only the three
     * largest positive totals are returned, and ties have no defined order.
     */
    @Query(
        """
        SELECT c.id as contactId, c.name as contactName, 
               SUM(CASE WHEN t.type IN ('LEND', 'MAKE_PAYMENT') THEN t.amount ELSE -t.amount END) as totalAmount 
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        WHERE t.deletedAt IS NULL
        AND (:currency IS NULL OR t.currency = :currency)
        AND (:startDate IS NULL OR t.date >= :startDate)
        AND (:endDate IS NULL OR t.date <= :endDate)
        GROUP BY c.id 
        HAVING totalAmount > 0 
        ORDER BY totalAmount DESC 
        LIMIT 3
    """,
    )
    fun getTopLenders(
        startDate: Long,
        endDate: Long,
        currency: String?,
    ): Flow<List<ContactRanking>>

    /**
     * Mirror of getTopLenders: only negative net totals are kept, the most negative first, capped
     * at three.
     */
    @Query(
        """
        SELECT c.id as contactId, c.name as contactName, 
               SUM(CASE WHEN t.type IN ('LEND', 'MAKE_PAYMENT') THEN t.amount ELSE -t.amount END) as totalAmount 
        FROM transactions t 
        JOIN contacts c ON t.contactId = c.id 
        WHERE t.deletedAt IS NULL
        AND (:currency IS NULL OR t.currency = :currency)
        AND (:startDate IS NULL OR t.date >= :startDate)
        AND (:endDate IS NULL OR t.date <= :endDate)
        GROUP BY c.id 
        HAVING totalAmount < 0
        ORDER BY totalAmount ASC 
        LIMIT 3
    """,
    )
    fun getTopBorrowers(
        startDate: Long,
        endDate: Long,
        currency: String?,
    ): Flow<List<ContactRanking>>

    /**
     * Skips soft-deleted transactions and soft-deleted contacts, then returns the ten newest. A
     * null currency matches every currency.
     */
    @Query(
        """
        SELECT t.id, t.contactId, c.name as contactName, t.type, t.amount, t.createdAt, t.date
        FROM transactions t
        JOIN contacts c ON t.contactId = c.id
        WHERE t.deletedAt IS NULL
        AND c.deletedAt IS NULL
        AND (:currency IS NULL OR t.currency = :currency)
        ORDER BY t.date DESC 
        LIMIT 10
    """,
    )
    fun getRecentActivity(currency: String?): Flow<List<RecentActivity>>

    /**
     * Marks every row of the contact, already deleted or not, with deletedAt. The default for now
     * is evaluated on each call.
     */
    @Query(
        """
        UPDATE transactions 
        SET deletedAt = :now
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
        SET deletedAt = :now
        WHERE contactId IN (:contactIds)
    """,
    )
    suspend fun softDeleteTransactionsForContacts(
        contactIds: List<String>,
        now: Long = System.currentTimeMillis(),
    )

    /**
     * REPLACE replaces an existing row with the same key instead of failing, as insertTransaction
     * does.
     */
    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertAll(transactions: List<Transaction>)

    /**
     * Clears deletedAt, so the row counts again.
     */
    @Query("UPDATE transactions SET deletedAt = NULL WHERE id = :id")
    suspend fun restoreTransaction(id: String)

    /**
     * Hard delete of every row, soft-deleted ones included.
     */
    @Query("DELETE FROM transactions")
    suspend fun deleteAll()

    @Query("DELETE FROM transactions WHERE id = :id")
    suspend fun deleteTransaction(id: String)

    /**
     * LEND and MAKE_PAYMENT add; every other type subtracts amount, as in the statement. The bound
     * is strict, so a row stamped exactly at the statement start falls in the statement (>=) and
     * not here. Example: 100 lent and 40 received before the date give 60. The result is null when
     * no rows match.
     */
    @Query(
        """
        SELECT
            SUM(CASE WHEN type IN ('LEND', 'MAKE_PAYMENT') THEN amount ELSE -amount END)
        FROM transactions
        WHERE contactId IN (:contactIds)
        AND (:currency IS NULL OR currency = :currency)
        AND date < :beforeDate
        AND deletedAt IS NULL
    """,
    )
    suspend fun getOpeningBalance(
        contactIds: List<String>,
        currency: String?,
        beforeDate: Long,
    ): Double?
}
