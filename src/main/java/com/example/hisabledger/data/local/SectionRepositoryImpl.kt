/*
 * Keeps sections in the local Room database and mirrors them to a per-user Firestore "sections"
 * collection under "users/{uid}". Reads come only from Room; inserts, updates and deletes hit Room
 * first, then push to the cloud in a fire-and-forget coroutine on the application scope whose
 * failures are swallowed. Deleting a section moves its contacts to the section with id 1, locally
 * inside one transaction and remotely with batched writes. syncSections pulls the cloud once, and
 * the snapshot listener keeps Room following remote changes until stopListeningForSectionUpdates
 * removes it.
 */
package com.example.hisabledger.data.local

import androidx.room.withTransaction
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.ledger.DEFAULT_SECTION_ID
import com.example.hisabledger.domain.ledger.isDefaultSection
import com.example.hisabledger.domain.ledger.sectionDeleteEffect
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.SectionRepository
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
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

@Singleton
class SectionRepositoryImpl @Inject constructor(
    @JvmSuppressWildcards private val dbProvider: Provider<AppDatabase>,
    @JvmSuppressWildcards private val daoProvider: Provider<SectionDao>,
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    @ApplicationScope private val applicationScope: CoroutineScope
) : SectionRepository {

    /**
     * Resolved through the Provider on every access rather than captured at construction; the same
     * holds for dao.
     */
    private val db: AppDatabase
        get() = dbProvider.get()

    private val dao: SectionDao
        get() = daoProvider.get()

    /**
     * Null when nobody is signed in, which turns every cloud step into a no-op while local changes
     * still go through.
     */
    private val userId: String?
        get() = authRepository.currentUser?.uid

    override fun getSections(): Flow<List<Section>> = dao.getSections()

    override suspend fun getSectionById(id: Long): Section? = dao.getSectionById(id)

    override suspend fun getSectionByName(name: String): Section? = dao.getSectionByName(name)

    /**
     * The id returned by Room replaces the section's own id before upload, so the cloud document
     * is named after the local row id.
     */
    override suspend fun insertSection(section: Section) {
        val newId = dao.insertSection(section)
        val sectionToUpload = section.copy(id = newId)
        // userId is read when this coroutine runs, not when the call was made, and any Firestore
        // error is discarded, so the local insert never fails because of the cloud.
        applicationScope.launch(Dispatchers.IO) {
            userId?.let { uid ->
                try {
                    firestore.collection("users").document(uid)
                        .collection("sections").document(sectionToUpload.id.toString())
                        .set(sectionToUpload).await()
                } catch (_: Exception) { }
            }
        }
    }

    override suspend fun updateSection(section: Section) {
        dao.updateSection(section)
        applicationScope.launch(Dispatchers.IO) {
            userId?.let { uid ->
                try {
                    firestore.collection("users").document(uid)
                        .collection("sections").document(section.id.toString())
                        .set(section).await()
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * When sectionDeleteEffect yields null the method returns before touching Room or Firestore.
     */
    override suspend fun deleteSection(section: Section) {
        val effect = sectionDeleteEffect(section.id) ?: return
        // Recreating the default row, moving contacts and deleting the section share one
        // transaction, so contacts never point at a missing section in between.
        db.withTransaction {
            if (dao.getSectionById(effect.reassignedSectionId) == null) {
                dao.insertSection(Section(DEFAULT_SECTION_ID, "عام", "person"))
            }
            dao.reassignContactsToDefaultSection(section.id)
            dao.deleteSection(section)
        }
        applicationScope.launch(Dispatchers.IO) {
            userId?.let { uid ->
                try {
                    moveCloudContactsToDefaultAndDeleteSection(uid, section.id)
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * Steps run in order: make sure document "1" exists, repoint matching contacts, then delete
     * the section document; an exception stops the remaining steps and is swallowed by the caller.
     */
    private suspend fun moveCloudContactsToDefaultAndDeleteSection(uid: String, sectionId: Long) {
        val userDoc = firestore.collection("users").document(uid)
        val sectionsRef = userDoc.collection("sections")
        // Fixed to 1, the same id used for the local default row.
        val reassignedId = DEFAULT_SECTION_ID

        // Make sure the default section exists in the cloud before contacts point to it
        val reassignedDoc = sectionsRef.document("1")
        val reassignedSnap = reassignedDoc.get().await()
        if (!reassignedSnap.exists()) {
            reassignedDoc.set(
                mapOf(
                    "id" to reassignedId,
                    "name" to "عام",
                    "icon" to null
                )
            ).await()
        }

        // All contacts are fetched and filtered on the client because a stored sectionId may be a
        // number or a string.
        val contactsSnap = userDoc.collection("contacts").get().await()
        // Chunks of 400 keep each batch under Firestore's limit of 500 writes; merge only
        // overwrites the sectionId field.
        contactsSnap.documents
            .filter { sectionIdMatches(it.get("sectionId"), sectionId) }
            .chunked(400)
            .forEach { chunk ->
                val batch = firestore.batch()
                chunk.forEach { doc ->
                    batch.set(
                        doc.reference,
                        mapOf("sectionId" to reassignedId),
                        SetOptions.merge()
                    )
                }
                // Batches commit one after another, so chunks already committed stay applied if a
                // later one fails.
                batch.commit().await()
            }

        // Runs last, after every matching contact has been repointed.
        sectionsRef.document(sectionId.toString()).delete().await()
    }

    override suspend fun deleteAllSections() {
        // Clears only Room; cloud documents are left in place.
        dao.deleteAll()
    }

    override suspend fun syncSections() {
        withContext(Dispatchers.IO) {
            userId?.let { uid ->
                try {
                    val snapshot = firestore.collection("users").document(uid)
                        .collection("sections").get().await()
                    // Documents that fail to map to a Section are dropped by mapNotNull.
                    val sections = snapshot.documents.mapNotNull { doc ->
                        val section = doc.toObject(Section::class.java)
                        val id = doc.id.toLongOrNull()
                        // Example: document "7" with no stored id maps to id 0, and since "7"
                        // parses to 7 the section becomes id 7; a non-numeric document id keeps id
                        // 0.
                        val resolvedId = if (section != null && id != null && section.id == 0L) {
                            section.copy(id = id)
                        } else {
                            section
                        }
                        resolvedId
                    }
                    // An empty or signed-out result leaves the local table untouched.
                    if (sections.isNotEmpty()) {
                        dao.insertAll(sections)
                    }
                } catch (_: Exception) { }
            }
        }
    }

    /**
     * Unlike the other cloud calls, errors here are not caught and reach the caller.
     */
    override suspend fun uploadAllLocalSectionsToCloud() {
        withContext(Dispatchers.IO) {
            userId?.let { uid ->
                val sections = dao.getSections().first()
                // All sections go into one batch written with the first list emitted by the Room
                // flow.
                val batch = firestore.batch()
                val ref = firestore.collection("users").document(uid).collection("sections")
                sections.forEach { section ->
                    batch.set(ref.document(section.id.toString()), section)
                }
                batch.commit().await()
            }
        }
    }

    /**
     * Holds the single active listener; null when not listening.
     */
    private var sectionListener: ListenerRegistration? = null
    private var lastSnapshotJob: Job? = null

    override fun startListeningForSectionUpdates() {
        // Removing any previous listener first prevents two listeners writing the same changes
        // twice.
        stopListeningForSectionUpdates()
        userId?.let { uid ->
            val ref = firestore.collection("users").document(uid).collection("sections")
            sectionListener = ref.addSnapshotListener { snapshots, e ->
                if (e != null) return@addSnapshotListener
                // The callback returns quickly; Room work moves to the IO dispatcher, after the
                // previous snapshot's work.
                val previous = lastSnapshotJob
                lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                    previous?.join()
                    snapshots!!.documentChanges.forEach { dc ->
                        val section = dc.document.toObject(Section::class.java)
                        val id = dc.document.id.toLongOrNull()
                        // Same id recovery as syncSections: a zero id takes the numeric document
                        // id.
                        val resolvedSection = if (id != null && section.id == 0L) {
                            section.copy(id = id)
                        } else {
                            section
                        }
                        when (dc.type) {
                            DocumentChange.Type.ADDED,
                            DocumentChange.Type.MODIFIED -> dao.insertSection(resolvedSection)
                            DocumentChange.Type.REMOVED -> {
                                // A removed default section is ignored locally so reassigned
                                // contacts always have a target; other removals repeat the local
                                // delete transaction.
                                if (!isDefaultSection(resolvedSection.id)) {
                                    db.withTransaction {
                                        if (dao.getSectionById(DEFAULT_SECTION_ID) == null) {
                                            dao.insertSection(Section(DEFAULT_SECTION_ID, "عام", "person"))
                                        }
                                        dao.reassignContactsToDefaultSection(resolvedSection.id)
                                        dao.deleteSection(resolvedSection)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches stored ids of either type: 5, 5.0 and "5" all match 5, while null, "abc" or any
     * other type never do.
     */
    private fun sectionIdMatches(raw: Any?, sectionId: Long): Boolean =
        when (raw) {
            is Number -> raw.toLong() == sectionId
            is String -> raw.toLongOrNull() == sectionId
            else -> false
        }

    override fun stopListeningForSectionUpdates() {
        // Clearing the field makes repeated calls harmless.
        sectionListener?.remove()
        sectionListener = null
    }
}
