/*
 * Declares the ledger of transactions keyed by String id. It covers streams filtered by contact
 * ids, currency and a start and end date; one-shot reads and writes; chart and ranking feeds; and
 * cloud sync with a start and stop listener. A statement is built from getOpeningBalance, taken
 * before startDate, together with getTransactionsForStatement over the range, so the running total
 * starts from the right figure.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.ContactRanking
import com.example.hisabledger.domain.model.CurrencyBalance
import com.example.hisabledger.domain.model.DailyBalance
import com.example.hisabledger.domain.model.FinancialSummary
import com.example.hisabledger.domain.model.RecentActivity
import com.example.hisabledger.domain.model.SectionDistribution
import com.example.hisabledger.domain.model.Transaction

import kotlinx.coroutines.flow.Flow

interface TransactionRepository {

    /** Reactive stream — emits again whenever the underlying data changes. */
    fun getTransactionsForContacts(contactIds: List<String>, currency: String? = null, startDate: Long, endDate: Long): Flow<List<Transaction>>

    /**
     * Unlike getTransactionsForContacts, currency is required here, so each statement is tied to
     * one currency code.
     */
    fun getTransactionsForStatement(contactIds: List<String>, currency: String?, startDate: Long, endDate: Long): Flow<List<Transaction>>
    /**
     * A one-shot value rather than a Flow. Pass the same contactIds and currency as the statement,
     * with its startDate as beforeDate, so the balance covers the records before the range.
     */
    suspend fun getOpeningBalance(contactIds: List<String>, currency: String?, beforeDate: Long): Double
    /**
     * A null currency is accepted here, as in getDailyNetBalance, whereas the section, ranking and
     * recent-activity queries require one.
     */
    fun getFinancialSummary(startDate: Long, endDate: Long, currency: String?): Flow<FinancialSummary>

    /** One-shot read of every transaction. */
    suspend fun getAllTransactions(): List<Transaction>

    /** Live stream of every distinct currency code that has at least one ledger transaction. */
    fun getLedgerCurrencyCodes(): Flow<List<String>>
    suspend fun getTransactionById(id: String): Transaction?
    suspend fun insertTransaction(transaction: Transaction)
    suspend fun deleteTransaction(id: String)

    /**
     * Takes no filters, so the result spans the whole ledger with one balance entry per currency.
     */
    fun getCurrencyBalances(): Flow<List<CurrencyBalance>>
    /** Live share of each section's money lent out, for the lent-by-section chart. */
    fun getLentBySection(startDate: Long, endDate: Long, currency: String?): Flow<List<SectionDistribution>>
    fun getDailyNetBalance(startDate: Long, endDate: Long, currency: String?): Flow<List<DailyBalance>>
    /**
     * Borrower and lender rankings share the same window and currency arguments, so the two lists
     * are directly comparable.
     */
    fun getTopBorrowers(startDate: Long, endDate: Long, currency: String?): Flow<List<ContactRanking>>
    fun getTopLenders(startDate: Long, endDate: Long, currency: String?): Flow<List<ContactRanking>>
    fun getRecentActivity(currency: String): Flow<List<RecentActivity>>

    /**
     * Syncs one contact's transactions, while syncAllTransactions covers every contact.
     */
    suspend fun syncTransactions(contactId: String)
    suspend fun syncAllTransactions()
    /** Clears the entire local `transactions` table. */
    suspend fun deleteAllTransactions()
    suspend fun uploadAllLocalTransactionsToCloud()
    /**
     * Starts the live listener for transaction changes. stopListeningForTransactionUpdates ends
     * it.
     */
    fun startListeningForTransactionUpdates()
    fun stopListeningForTransactionUpdates()
}
