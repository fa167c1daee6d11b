/*
 * Stores ledger transactions in a local DAO and mirrors them to Firestore under
 * users/{uid}/transactions_v2 for the signed-in user. Reads and reports go straight to the DAO.
 * Inserts and deletes change the local table first. A job on the application scope then writes an
 * activity-log entry and, if cloud sync is enabled, pushes the change. Remote data comes back
 * through a one-shot pull (syncAllTransactions), a batched bulk upload and a snapshot listener
 * that applies each document change to the DAO. That listener's registration and the jobs around
 * it are the only mutable state, so it must be stopped before it is started again.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.data.remote.TransactionFirestore
import com.example.hisabledger.data.remote.TransactionMapper
import com.example.hisabledger.domain.model.CurrencyBalance
import com.example.hisabledger.domain.model.RecentActivity
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TransactionRepositoryImpl @Inject constructor(
    private val daoProvider: javax.inject.Provider<TransactionDao>,
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    private val settingsDataStore: SettingsDataStore,
    private val activityRepository: com.example.hisabledger.domain.repository.ActivityRepository,
    @com.example.hisabledger.di.ApplicationScope private val applicationScope: kotlinx.coroutines.CoroutineScope
) : TransactionRepository {

    /**
     * Every use goes through Provider.get(), so the DAO is resolved when first needed rather than
     * when this singleton is constructed.
     */
    private val transactionDao: TransactionDao
        get() = daoProvider.get()

    /**
     * Set by startListeningForTransactionUpdates and cleared by
     * stopListeningForTransactionUpdates; it holds at most one live Firestore registration.
     */
    private var transactionListener: ListenerRegistration? = null
    private var listenerStartJob: Job? = null
    private var lastSnapshotJob: Job? = null

    /**
     * Read fresh on each access, so every cloud call uses whoever is signed in at that moment;
     * null means signed out and makes all cloud work skip.
     */
    private val userId: String? get() = authRepository.currentUser?.uid
    private val transactionsCollection = "transactions_v2"

    override fun getTransactionsForContacts(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long
    ): Flow<List<Transaction>> {
        // The sentinel "ALL" reaches the DAO as null, while any other value passes unchanged, e.g.
        // "ALL" → null and "USD" → "USD"; the same mapping is used for the opening balance and
        // statement queries.
        return transactionDao.getTransactionsForContacts(contactIds, if (currency == "ALL") null else currency, startDate, endDate)
    }

    override suspend fun getOpeningBalance(contactIds: List<String>, currency: String?, beforeDate: Long): Double {
        return transactionDao.getOpeningBalance(contactIds, if (currency == "ALL") null else currency, beforeDate) ?: 0.0
    }

    override fun getTransactionsForStatement(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long
    ): Flow<List<Transaction>> {
        return transactionDao.getTransactionsForStatement(contactIds, if (currency == "ALL") null else currency, startDate, endDate)
    }

    override fun getCurrencyBalances(): Flow<List<CurrencyBalance>> {
        return transactionDao.getCurrencyBalances()
    }

    override fun getLedgerCurrencyCodes(): Flow<List<String>> {
        return transactionDao.getLedgerCurrencyCodes()
    }

    override fun getRecentActivity(currency: String): Flow<List<RecentActivity>> {
        return transactionDao.getRecentActivity(currency)
    }

    override suspend fun getAllTransactions(): List<Transaction> {
        return transactionDao.getAllTransactions()
    }

    override suspend fun getTransactionById(id: String): Transaction? {
        return transactionDao.getTransactionById(id)
    }

    /**
     * Local write first, then a background activity log and cloud push; the caller returns once
     * the row is stored and does not wait for either background step.
     */
    override suspend fun insertTransaction(transaction: Transaction) {
        // Fetch the old version (if exists) to compute an accurate diff
        val oldVersion = transactionDao.getTransactionById(transaction.id)

        // The old version must be read before this insert; read afterwards, it would always exist
        // and every create would be logged as an update.
        transactionDao.insertTransaction(transaction)

        // Background tasks (Activity Log and Cloud Sync)
        applicationScope.launch(Dispatchers.IO) {
            // 1. Record Change Log
            try {
                // A transaction counts as an update only if a row with the same id existed before
                // this call.
                val isUpdate = oldVersion != null
                val action = if (isUpdate) "update" else "create"
                val entityId = transaction.id
                val contactId = transaction.contactId
                val description = if (isUpdate) {
                    "تعديل معاملة (${transaction.amount} ${transaction.currency})"
                } else {
                    "إضافة معاملة (${transaction.amount} ${transaction.currency})"
                }
                // Null for a create, so the log gets a before-snapshot only when one existed; both
                // maps hold the same four fields so they can be compared.
                val oldValue = oldVersion?.let {
                    mapOf(
                        "amount" to it.amount,
                        "currency" to it.currency,
                        "type" to it.type.name,
                        "contactId" to it.contactId
                    )
                }
                val newValue = mapOf(
                    "amount" to transaction.amount,
                    "currency" to transaction.currency,
                    "type" to transaction.type.name,
                    "contactId" to transaction.contactId
                )
                
                // Any failure here is swallowed so the cloud push below still runs.
                activityRepository.recordActivity(
                    action = action,
                    entityType = "transaction",
                    entityId = entityId,
                    contactId = contactId,
                    date = null,
                    label = description,
                    before = oldValue,
                    after = newValue
                )
            } catch (e: Exception) {
                // Never block main operation
            }

            // 2. Sync to cloud
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            // The setting is checked only after logging, so the activity entry is written even
            // when sync is off.
            val uid = userId
            if (uid != null) {
                try {
                    // The document id equals the local id, and set() overwrites the whole remote
                    // document, so repeated saves of one transaction keep a single cloud copy.
                    val firestoreTx = TransactionMapper.toFirestore(transaction)
                    firestore.collection("users").document(uid)
                        .collection(transactionsCollection)
                        .document(transaction.id)
                        .set(firestoreTx)
                        .await()
                } catch (e: Exception) {
                    // Cloud failures are ignored
                }
            }
        }
    }

    /**
     * Same order as insert: snapshot the row, delete locally, then log and push in the background.
     */
    override suspend fun deleteTransaction(id: String) {
        // Fetch the old version to record in activity log
        val oldVersion = transactionDao.getTransactionById(id)

        transactionDao.deleteTransaction(id)

        // Background tasks (Activity Log and Cloud Sync)
        applicationScope.launch(Dispatchers.IO) {
            // 1. Record Change Log
            try {
                // If no row existed, nothing is logged, but the remote delete below is still
                // attempted.
                if (oldVersion != null) {
                    activityRepository.recordActivity(
                        action = "delete",
                        entityType = "transaction",
                        entityId = id,
                        contactId = oldVersion.contactId,
                        date = null,
                        label = "حذف معاملة (${oldVersion.amount} ${oldVersion.currency})",
                        before = mapOf(
                            "amount" to oldVersion.amount,
                            "currency" to oldVersion.currency,
                            "type" to oldVersion.type.name,
                            "contactId" to oldVersion.contactId
                        ),
                        after = null
                    )
                }
            } catch (e: Exception) {
                // Never block main operation
            }

            // 2. Sync to cloud
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId
            if (uid != null) {
                try {
                    // This removes the remote document outright, so an active listener will
                    // receive it as a REMOVED change.
                    firestore.collection("users").document(uid)
                        .collection(transactionsCollection)
                        .document(id)
                        .delete()
                        .await()
                } catch (e: Exception) {
                    // Cloud failures are ignored
                }
            }
        }
    }

    override suspend fun syncTransactions(contactId: String) {
        // contactId is ignored; every call does a full sync.
        syncAllTransactions()
    }

    /**
     * One-shot pull of the user's whole remote collection; local rows with no remote document are
     * left as they are.
     */
    override suspend fun syncAllTransactions() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        val uid = userId ?: return
        try {
            val snapshot = firestore.collection("users").document(uid)
                .collection(transactionsCollection)
                .get()
                .await()

            // Documents carrying deletedAt delete the matching local row and are then filtered
            // out, so only live transactions reach insertAll.
            val transactions = snapshot.toObjects(TransactionFirestore::class.java)
                .map { TransactionMapper.toDomain(it) }
                .onEach { tx ->
                    if (tx.deletedAt != null) {
                        transactionDao.deleteTransaction(tx.id)
                    }
                }
                .filter { it.deletedAt == null }
            
            // The bulk insert is skipped when no live documents remain.
            if (transactions.isNotEmpty()) {
                transactionDao.insertAll(transactions)
            }
        } catch (e: Exception) {
            // Cloud failures are ignored
        }
    }

    /**
     * Unlike the other cloud paths, this has no catch, so a failed commit reaches the caller, and
     * chunks already committed stay in the cloud.
     */
    override suspend fun uploadAllLocalTransactionsToCloud() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        val uid = userId ?: return
        val transactions = transactionDao.getAllTransactions()
        
        val collection = firestore.collection("users").document(uid).collection(transactionsCollection)
        
        // Split into batches of 500 or less
        transactions.chunked(500).forEach { chunk ->
            val batch = firestore.batch()
            // Firestore caps a write batch at 500 operations; e.g. 1,201 transactions give chunks
            // of 500, 500 and 201, committed one after another.
            chunk.forEach { tx ->
                val docRef = collection.document(tx.id)
                batch.set(docRef, TransactionMapper.toFirestore(tx))
            }
            batch.commit().await()
        }
    }

    @Synchronized
    override fun startListeningForTransactionUpdates() {
        // Removes any earlier registration first, so repeated starts never leave two listeners
        // writing to the DAO.
        stopListeningForTransactionUpdates()
        // Launched because the sync setting is read by suspending; the registration is stored only
        // after that check passes.
        listenerStartJob = applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId ?: return@launch

            // The first snapshot reports every existing document as ADDED, so starting the
            // listener also fills the local table.
            val registration = firestore.collection("users").document(uid)
                .collection(transactionsCollection)
                .addSnapshotListener { snapshots, e ->
                    if (e != null) return@addSnapshotListener

                    // Firestore delivers snapshot callbacks on the main thread by default, so the
                    // DAO writes are moved to IO.
                    val previous = lastSnapshotJob
                    lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                        previous?.join()
                        snapshots!!.documentChanges.forEach { change ->
                            try {
                                // Each change is handled in its own try, so a document that cannot
                                // be mapped is skipped without stopping the rest.
                                val tx = change.document.toObject(TransactionFirestore::class.java)
                                    .let { TransactionMapper.toDomain(it) }
                                
                                when (change.type) {
                                    com.google.firebase.firestore.DocumentChange.Type.ADDED,
                                    com.google.firebase.firestore.DocumentChange.Type.MODIFIED -> {
                                        // A document with deletedAt set counts as a deletion even
                                        // when Firestore reports it as added or modified.
                                        if (tx.deletedAt != null) {
                                            transactionDao.deleteTransaction(tx.id)
                                        } else {
                                            // Local saves come back through this listener too, so
                                            // the same row may be written again with the data it
                                            // already holds.
                                            transactionDao.insertTransaction(tx)
                                        }
                                    }
                                    com.google.firebase.firestore.DocumentChange.Type.REMOVED -> {
                                        transactionDao.deleteTransaction(tx.id)
                                    }
                                }
                            } catch (ex: Exception) {
                                // Skip invalid docs
                            }
                        }
                    }
                }
            synchronized(this@TransactionRepositoryImpl) {
                if (isActive) transactionListener = registration else registration.remove()
            }
        }
    }

    /**
     * Does nothing when no listener is registered.
     */
    @Synchronized
    override fun stopListeningForTransactionUpdates() {
        listenerStartJob?.cancel()
        listenerStartJob = null
        transactionListener?.remove()
        transactionListener = null
    }

    override suspend fun deleteAllTransactions() {
        // Clears only the local table; cloud documents are untouched.
        transactionDao.deleteAll()
    }

    /**
     * Here currency is passed as given, with no "ALL" mapping, like the report queries below.
     */
    override fun getFinancialSummary(startDate: Long, endDate: Long, currency: String?): Flow<com.example.hisabledger.domain.model.FinancialSummary> {
        return transactionDao.getFinancialSummary(startDate, endDate, currency)
    }

    override fun getLentBySection(startDate: Long, endDate: Long, currency: String?): Flow<List<com.example.hisabledger.domain.model.SectionDistribution>> {
        return transactionDao.getLentBySection(startDate, endDate, currency)
    }

    override fun getTopBorrowers(startDate: Long, endDate: Long, currency: String?): Flow<List<com.example.hisabledger.domain.model.ContactRanking>> {
        return transactionDao.getTopBorrowers(startDate, endDate, currency)
    }

    override fun getTopLenders(startDate: Long, endDate: Long, currency: String?): Flow<List<com.example.hisabledger.domain.model.ContactRanking>> {
        return transactionDao.getTopLenders(startDate, endDate, currency)
    }

    override fun getDailyNetBalance(startDate: Long, endDate: Long, currency: String?): Flow<List<com.example.hisabledger.domain.model.DailyBalance>> {
        return transactionDao.getDailyNetBalance(startDate, endDate, currency)
    }
}
