/*
 * Keeps a per-user activity log in Firestore under users/{uid}/activity_log and uses it to undo
 * deletions. listenActivity streams the newest entries as ActivityEntry objects, turning their
 * before and after maps into JSON text. recordActivity writes one entry. restoreActivity reads an
 * entry's before snapshot, clears the deletion in the local DAOs and in Firestore, then logs the
 * restore as a new entry. Every operation is scoped to the signed-in user's uid and quietly
 * returns, emits nothing useful or fails when nobody is signed in.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.domain.ledger.DEFAULT_SECTION_ID
import com.example.hisabledger.domain.model.ActivityEntry
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ActivityRepository
import com.example.hisabledger.domain.repository.AuthRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * One instance serves the app; the DAOs arrive as Providers and are fetched with get() only inside
 * a restore branch that needs them.
 */
@Singleton
class ActivityRepositoryImpl @Inject constructor(
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    private val contactDaoProvider: Provider<ContactDao>,
    private val transactionDaoProvider: Provider<TransactionDao>,
    private val recurringRuleDaoProvider: Provider<RecurringRuleDao>
) : ActivityRepository {

    /**
     * Read fresh on every call, so a sign-out between calls is seen by the next operation.
     */
    private fun getUserId(): String? = authRepository.currentUser?.uid

    override fun listenActivity(): Flow<List<ActivityEntry>> = callbackFlow {
        // With no signed-in user, collectors get a single empty list and then the flow completes.
        val uid = getUserId() ?: run {
            trySend(emptyList())
            close()
            return@callbackFlow
        }
        // The query returns the 80 most recent entries by "at", newest first, and is re-emitted on
        // every change to the collection.
        val registration = firestore.collection("users")
            .document(uid)
            .collection("activity_log")
            .orderBy("at", Query.Direction.DESCENDING)
            .limit(80)
            .addSnapshotListener { snapshot, error ->
                if (error != null) {
                    // A listener error is shown to collectors as an empty list rather than as a
                    // flow failure, so the flow stays open.
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                if (snapshot == null) return@addSnapshotListener
                // Documents missing a string action, entityType or entityId are dropped, so the
                // list can be shorter than the number of documents in the snapshot.
                val list = snapshot.documents.mapNotNull { doc ->
                    val data = doc.data ?: return@mapNotNull null
                    val action = data["action"] as? String ?: return@mapNotNull null
                    val entityType = data["entityType"] as? String ?: return@mapNotNull null
                    val entityId = data["entityId"] as? String ?: return@mapNotNull null
                    val contactId = data["contactId"] as? String
                    val date = data["date"] as? String
                    // Entries without a label fall back to a fixed default label.
                    val label = data["label"] as? String ?: "إجراء"
                    // Firestore may return the timestamp as Long or Double, so it goes through
                    // Number; a missing value becomes 0.
                    val at = (data["at"] as? Number)?.toLong() ?: 0L
                    val by = data["by"] as? String ?: ""
                    // Snapshots stay as generic maps here and are turned into JSON strings below,
                    // which is the form restoreActivity parses back.
                    val before = data["before"] as? Map<*, *>
                    val after = data["after"] as? Map<*, *>
                    ActivityEntry(
                        id = doc.id,
                        action = action,
                        entityType = entityType,
                        entityId = entityId,
                        contactId = contactId,
                        date = date,
                        label = label,
                        beforeJson = before?.let { JSONObject(it).toString() },
                        afterJson = after?.let { JSONObject(it).toString() },
                        at = at,
                        by = by
                    )
                }
                trySend(list)
            }
        // Removing the registration when the collector cancels stops the Firestore listener.
        awaitClose { registration.remove() }
    }

    /**
     * Best effort: it returns silently with no user, and write errors are swallowed, so a caller
     * cannot tell whether the entry was stored.
     */
    override suspend fun recordActivity(
        action: String,
        entityType: String,
        entityId: String,
        contactId: String?,
        date: String?,
        label: String,
        before: Map<String, Any?>?,
        after: Map<String, Any?>?
    ): Unit = withContext(Dispatchers.IO) {
        val uid = getUserId() ?: return@withContext
        try {
            // A random UUID is both the document id and the stored "id" field, so repeated calls
            // never overwrite an earlier entry.
            val id = UUID.randomUUID().toString()
            // The time is the device clock in epoch milliseconds, which is the field
            // listenActivity orders by.
            val doc = hashMapOf<String, Any?>(
                "id" to id,
                "action" to action,
                "entityType" to entityType,
                "entityId" to entityId,
                "contactId" to contactId,
                "date" to date,
                "label" to label,
                "before" to before,
                "after" to after,
                "at" to System.currentTimeMillis(),
                "by" to uid
            )
            // await suspends until the server or local cache accepts the write, keeping it on the
            // IO dispatcher.
            firestore.collection("users")
                .document(uid)
                .collection("activity_log")
                .document(id)
                .set(doc)
                .await()
        } catch (_: Exception) {
            // Logging failures are ignored
        }
    }

    /**
     * Undoes the change in an entry by restoring the entity locally and merging its before
     * snapshot back into Firestore; any exception, including malformed JSON, is returned as
     * Result.failure. The restore is logged with before and after swapped, so undoing it later
     * puts back the entry's after state.
     */
    override suspend fun restoreActivity(entry: ActivityEntry): Result<Unit> = withContext(Dispatchers.IO) {
        val uid = getUserId() ?: return@withContext Result.failure(Exception("Not logged in"))
        // Entries without a before snapshot cannot be restored, so this fails before touching any
        // data.
        val beforeJson = entry.beforeJson ?: return@withContext Result.failure(Exception("لا توجد نسخة سابقة للاستعادة."))
        try {
            val beforeObj = JSONObject(beforeJson)
            // Nested arrays such as transactionIds are read from beforeObj directly below.
            val beforeMap = jsonToMap(beforeObj)
            when (entry.entityType) {
                "contact" -> {
                    // The local contact is un-deleted first, and the insert below then replaces
                    // its fields with the snapshot values.
                    contactDaoProvider.get().restoreContact(entry.entityId)
                    val name = beforeMap["name"] as? String ?: ""
                    val phone = beforeMap["phone"] as? String ?: ""
                    val photo = beforeMap["profilePictureUrl"] as? String
                    // sectionId may have been stored as any numeric type, so it is normalised to
                    // Long.
                    val sectionId = (beforeMap["sectionId"] as? Number)?.toLong() ?: DEFAULT_SECTION_ID
                    // A snapshot with a blank or missing name skips the local insert, so the
                    // contact keeps only the effect of restoreContact.
                    if (name.isNotBlank()) {
                        contactDaoProvider.get().insertContact(
                            Contact(
                                entry.entityId,
                                name,
                                phone,
                                photo,
                                sectionId,
                                null
                            )
                        )
                    }
                    // The contact's transactions and recurring rules are restored with it
                    val txIds = beforeObj.optJSONArray("transactionIds")
                    // Each id listed in the snapshot is un-deleted locally; an absent array means
                    // the contact had no linked transactions.
                    if (txIds != null) {
                        for (i in 0 until txIds.length()) {
                            transactionDaoProvider.get().restoreTransaction(txIds.getString(i))
                        }
                    }
                    val ruleIds = beforeObj.optJSONArray("ruleIds")
                    if (ruleIds != null) {
                        for (i in 0 until ruleIds.length()) {
                            recurringRuleDaoProvider.get().restoreRecurringRule(ruleIds.getString(i))
                        }
                    }
                    if (uid != null) {
                        // One batch makes the contact, its transactions and its rules come back in
                        // Firestore together or not at all.
                        val batch = firestore.batch()
                        val contactRef = firestore.collection("users").document(uid).collection("contacts")
                            .document(entry.entityId)
                        // Setting deletedAt to null with merge clears the deletion marker and
                        // leaves fields not named here untouched.
                        val contactMap = hashMapOf<String, Any?>("id" to entry.entityId, "deletedAt" to null)
                        beforeMap["name"]?.let { contactMap["name"] = it }
                        beforeMap["phone"]?.let { contactMap["phone"] = it }
                        // containsKey is used so an explicit null survives: {"profilePictureUrl":
                        // null} becomes a null key through jsonToMap, and the merge then clears
                        // the field.
                        if (beforeMap.containsKey("profilePictureUrl")) {
                            contactMap["profilePictureUrl"] = beforeMap["profilePictureUrl"]
                        }
                        if (beforeMap.containsKey("sectionId")) {
                            contactMap["sectionId"] = beforeMap["sectionId"]
                        }
                        batch.set(contactRef, contactMap, SetOptions.merge())
                        if (txIds != null) {
                            for (i in 0 until txIds.length()) {
                                val txRef = firestore.collection("users").document(uid).collection("transactions_v2")
                                    .document(txIds.getString(i))
                                // Only the deletion marker is cleared on each transaction; its
                                // other fields are whatever is already stored.
                                batch.set(txRef, mapOf("deletedAt" to null), SetOptions.merge())
                            }
                        }
                        if (ruleIds != null) {
                            for (i in 0 until ruleIds.length()) {
                                val ruleRef = firestore.collection("users").document(uid).collection("recurring_rules")
                                    .document(ruleIds.getString(i))
                                batch.set(ruleRef, mapOf("deletedAt" to null), SetOptions.merge())
                            }
                        }
                        batch.commit().await()
                    }
                }
                "transaction" -> {
                    // Unlike the contact branch, the whole before snapshot is merged here, with id
                    // forced to the entry's entityId.
                    transactionDaoProvider.get().restoreTransaction(entry.entityId)
                    if (uid != null) {
                        firestore.collection("users").document(uid).collection("transactions_v2")
                            .document(entry.entityId).set(
                                HashMap<String, Any?>(beforeMap).apply { put("id", entry.entityId); put("deletedAt", null) },
                                SetOptions.merge()
                            ).await()
                    }
                }
                "recurring_rule" -> {
                    // Same as the transaction branch, writing to recurring_rules.
                    recurringRuleDaoProvider.get().restoreRecurringRule(entry.entityId)
                    if (uid != null) {
                        firestore.collection("users").document(uid).collection("recurring_rules")
                            .document(entry.entityId).set(
                                HashMap<String, Any?>(beforeMap).apply { put("id", entry.entityId); put("deletedAt", null) },
                                SetOptions.merge()
                            ).await()
                    }
                }
                else -> return@withContext Result.failure(Exception("نوع غير مدعوم للاستعادة"))
            }
            // Record the restore in the activity log
            recordActivity(
                action = "restore",
                entityType = entry.entityType,
                entityId = entry.entityId,
                contactId = entry.contactId,
                date = entry.date,
                label = "استعادة: ${entry.label}",
                before = jsonToMap(JSONObject(entry.afterJson ?: "{}")),
                after = beforeMap
            )
            // Reached only after all local and remote writes finished; the log write above cannot
            // cause a failure.
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Copies a JSONObject's entries into a Kotlin map, turning nested objects and arrays into maps
     * and lists, so it can be passed to Firestore or read with casts.
     */
    private fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        for (key in json.keys()) {
            val v = json.opt(key)
            // JSONObject.NULL is a placeholder object, so it becomes a real null; otherwise
            // Firestore would be handed that object instead of null.
            map[key] = jsonValue(v)
        }
        return map
    }

    private fun jsonValue(v: Any?): Any? = when (v) {
        null, JSONObject.NULL -> null
        is JSONObject -> jsonToMap(v)
        is JSONArray -> (0 until v.length()).map { jsonValue(v.opt(it)) }
        else -> v
    }
}
