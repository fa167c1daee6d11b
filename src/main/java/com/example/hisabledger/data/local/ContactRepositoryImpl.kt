/*
 * Keeps contacts in a local DAO that the UI reads from, and mirrors them to the per-user Firestore
 * collection users/{uid}/contacts. Each write finishes locally first. A background job on the
 * application scope then records an activity entry and, only when cloud sync is enabled and a user
 * is signed in, pushes the change to Firestore. Deletes are soft: a deletedAt timestamp is stamped
 * on the contact, its transactions and its recurring rules, and merged into the cloud document.
 * Remote data comes in either through the one-shot syncContacts pull or through the snapshot
 * listener that startListeningForContactUpdates keeps until stopListeningForContactUpdates removes
 * it.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.ledger.activitySortKey
import com.example.hisabledger.domain.ledger.compareByRecentEntry
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.repository.ActivityRepository
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.google.firebase.firestore.DocumentChange
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

@Singleton
class ContactRepositoryImpl @Inject constructor(
    private val daoProvider: Provider<ContactDao>,
    private val transactionDaoProvider: Provider<TransactionDao>,
    private val recurringRuleDaoProvider: Provider<RecurringRuleDao>,
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    private val settingsDataStore: SettingsDataStore,
    private val activityRepository: ActivityRepository,
    @ApplicationScope private val applicationScope: CoroutineScope
) : ContactRepository {

    /**
     * Holds the active Firestore registration so that stop can detach it. It is assigned from a
     * background coroutine inside start, not on the caller's thread.
     */
    private var contactListener: ListenerRegistration? = null
    private var listenerStartJob: Job? = null
    private var lastSnapshotJob: Job? = null
    
    /**
     * Resolved through the Provider on every access rather than once at construction.
     */
    private val dao: ContactDao get() = daoProvider.get()
    /**
     * Read fresh on each use, so a sign-out or account switch is picked up. A null value makes
     * every cloud step return early.
     */
    private val userId: String? get() = authRepository.currentUser?.uid

    override fun getContacts(sectionId: Long?): Flow<List<Contact>> = dao.getContacts(sectionId)
    /**
     * Sorting happens in memory on each DAO emission. Every pair is ordered by
     * compareByRecentEntry using each contact's name and activitySortKey of its lastActivityAt, so
     * each new emission arrives already re-sorted.
     */
    override fun getContactSummaries(sectionId: Long?, currency: String): Flow<List<ContactSummary>> =
        dao.getContactSummaries(sectionId, currency).map { summaries ->
            summaries.sortedWith { a, b ->
                compareByRecentEntry(
                    a.contact.name,
                    activitySortKey(a.lastActivityAt),
                    b.contact.name,
                    activitySortKey(b.lastActivityAt)
                )
            }
        }
    override suspend fun getContactById(contactId: String): Contact? = dao.getContactById(contactId)
    override suspend fun getContactByNameOrPhone(name: String, phone: String?): Contact? = dao.getContactByNameOrPhone(name, phone)

    /**
     * Returns once the local insert completes. The activity record and the cloud upload run later
     * on the application scope, so the caller never waits on the network and cancelling the caller
     * does not cancel them.
     */
    override suspend fun insertContact(contact: Contact) {
        dao.insertContact(contact)
        applicationScope.launch(Dispatchers.IO) {
            try {
                activityRepository.recordActivity(
                    action = "create",
                    entityType = "contact",
                    entityId = contact.id,
                    contactId = contact.id,
                    date = null,
                    label = "إضافة جهة اتصال: ${contact.name}",
                    before = null,
                    after = mapOf(
                        "name" to contact.name,
                        "phone" to contact.phone
                    )
                )
            } catch (_: Exception) {
            }
            // Activity is recorded even when sync is off; the setting only gates the Firestore
            // write, and it is read when the job runs rather than when the insert is called.
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId ?: return@launch
            try {
                // A plain set without merge replaces the whole cloud document with the contact's
                // serialized fields.
                firestore.collection("users").document(uid)
                    .collection("contacts").document(contact.id).set(contact).await()
            } catch (e: Exception) {
            }
        }
    }

    override suspend fun deleteContact(contactId: String) {
        // Read before the soft delete so the activity entry can carry the old name, phone, picture
        // and section. If the contact is missing, only the id is recorded.
        val existing = dao.getContactById(contactId)
        // One timestamp is shared by all three local soft deletes, so the contact and its child
        // rows carry the same deletedAt value.
        val deletedAt = System.currentTimeMillis()
        // Soft-delete the contact together with its transactions and recurring rules
        dao.softDeleteContact(contactId, deletedAt)
        transactionDaoProvider.get().softDeleteTransactionsForContact(contactId, deletedAt)
        recurringRuleDaoProvider.get().softDeleteRecurringRulesForContact(contactId, deletedAt)
        // Like insertContact, this job runs after the method has already returned.
        applicationScope.launch(Dispatchers.IO) {
            try {
                activityRepository.recordActivity(
                    action = "delete",
                    entityType = "contact",
                    entityId = contactId,
                    contactId = contactId,
                    date = null,
                    label = "حذف جهة اتصال",
                    before = buildMap {
                        put("id", contactId)
                        if (existing != null) {
                            put("name", existing.name)
                            put("phone", existing.phone)
                            existing.profilePictureUrl?.let { put("profilePictureUrl", it) }
                            existing.sectionId?.let { put("sectionId", it) }
                        }
                    },
                    after = null
                )
            } catch (_: Exception) {
            }
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId ?: return@launch
            try {
                // This timestamp is taken separately when the job runs, so the cloud value can be
                // slightly later than the local one.
                val deletedAt = System.currentTimeMillis()
                // The merge option writes only deletedAt and leaves the rest of the cloud document
                // as it was.
                firestore.collection("users").document(uid)
                    .collection("contacts").document(contactId)
                    .set(mapOf("deletedAt" to deletedAt), SetOptions.merge()).await()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Handles a list of contacts the same way deleteContact handles one, but records no activity
     * entry.
     */
    override suspend fun deleteContacts(contactIds: List<String>) {
        val deletedAt = System.currentTimeMillis()
        dao.softDeleteContacts(contactIds, deletedAt)
        transactionDaoProvider.get().softDeleteTransactionsForContacts(contactIds, deletedAt)
        recurringRuleDaoProvider.get().softDeleteRecurringRulesForContacts(contactIds, deletedAt)
        applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId ?: return@launch
            try {
                // All the merged deletedAt writes go into a single batch, so they are committed
                // together or not at all.
                val batch = firestore.batch()
                val collection = firestore.collection("users").document(uid).collection("contacts")
                val deletedAt = System.currentTimeMillis()
                contactIds.forEach { id ->
                    batch.set(collection.document(id), mapOf("deletedAt" to deletedAt), SetOptions.merge())
                }
                batch.commit().await()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Unlike the writes above, this pull runs in the caller's coroutine. Cloud documents that
     * carry a deletedAt are skipped rather than applied locally, and an empty result writes
     * nothing.
     */
    override suspend fun syncContacts() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        withContext(Dispatchers.IO) {
            val uid = userId ?: return@withContext
            try {
                val snapshot = firestore.collection("users").document(uid).collection("contacts").get().await()
                val contacts = snapshot.toObjects(Contact::class.java)
                val activeContacts = contacts.filter { it.deletedAt == null }
                if (activeContacts.isNotEmpty()) dao.insertAll(activeContacts)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * No try/catch here, so a failed commit propagates to the caller and any later chunks are not
     * sent.
     */
    override suspend fun uploadAllLocalContactsToCloud() {
        if (!settingsDataStore.cloudSyncEnabled.first()) return
        withContext(Dispatchers.IO) {
            val uid = userId ?: return@withContext
            val localContacts = dao.getContacts(null).first()
            val collection = firestore.collection("users").document(uid).collection("contacts")
            // Upload in write batches of 500 contacts
            localContacts.chunked(500).forEach { chunk ->
                val batch = firestore.batch()
                // Each document is fully overwritten. For example, 1,234 contacts become chunks of
                // 500, 500 and 234, each committed before the next one starts.
                chunk.forEach { contact -> batch.set(collection.document(contact.id), contact) }
                batch.commit().await()
            }
        }
    }

    @Synchronized
    override fun startListeningForContactUpdates() {
        // Removes any earlier registration first, so restarting does not leave the old listener
        // attached.
        stopListeningForContactUpdates()
        listenerStartJob = applicationScope.launch(Dispatchers.IO) {
            if (!settingsDataStore.cloudSyncEnabled.first()) return@launch
            val uid = userId ?: return@launch
            val collection = firestore.collection("users").document(uid).collection("contacts")
            // Firestore first reports every existing document as ADDED, then sends only the
            // changes.
            val registration = collection.addSnapshotListener { snapshots, error ->
                if (error != null) return@addSnapshotListener
                // The callback only launches a coroutine, because the DAO methods it needs are
                // suspend functions.
                val previous = lastSnapshotJob
                lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                    previous?.join()
                    snapshots!!.documentChanges.forEach { change ->
                        try {
                            val contact = change.document.toObject(Contact::class.java)
                            when (change.type) {
                                DocumentChange.Type.ADDED, DocumentChange.Type.MODIFIED -> {
                                    // A document soft-deleted in the cloud is handled with the
                                    // same softDeleteContact call used by local deletes.
                                    val remoteDeletedAt = contact.deletedAt
                                    if (remoteDeletedAt != null) {
                                        dao.softDeleteContact(contact.id, remoteDeletedAt)
                                    } else {
                                        dao.insertContact(contact)
                                    }
                                }
                                DocumentChange.Type.REMOVED -> dao.deleteContacts(listOf(contact.id))
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            synchronized(this@ContactRepositoryImpl) {
                if (isActive) contactListener = registration else registration.remove()
            }
        }
    }

    @Synchronized
    override fun stopListeningForContactUpdates() {
        // Does nothing when no listener is registered. Clearing the field lets a later start begin
        // fresh.
        listenerStartJob?.cancel()
        listenerStartJob = null
        contactListener?.remove()
        contactListener = null
    }

    override suspend fun deleteAllContacts() {
        // Clears only the local table; cloud documents are not touched.
        dao.deleteAll()
    }
}
