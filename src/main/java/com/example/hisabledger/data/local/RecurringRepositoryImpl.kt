/*
 * Stores recurring rules in a local DAO and mirrors every change to Firestore under
 * users/{uid}/recurring_rules. All reads come from the DAO. Writes hit the DAO first, then launch
 * a cloud write on the application scope that the caller never waits for. Day choices are saved
 * twice: as JSON inside the rule and as per-day documents in recurring_overrides. Pulling remote
 * rules, pushing all local rules and a live snapshot listener keep the two sides in step; the
 * listener runs from start until stop.
 */
package com.example.hisabledger.data.local

import com.example.hisabledger.data.remote.RecurringRuleFirestore
import com.example.hisabledger.data.remote.RecurringRuleMapper
import com.example.hisabledger.di.ApplicationScope
import com.example.hisabledger.domain.model.DayOverrideItem
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.repository.RecurringRepository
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
class RecurringRepositoryImpl @Inject constructor(
    private val daoProvider: Provider<RecurringRuleDao>,
    private val firestore: FirebaseFirestore,
    private val authRepository: AuthRepository,
    @ApplicationScope private val applicationScope: CoroutineScope
) : RecurringRepository {

    /**
     * Each access calls the provider, so the DAO is obtained when first used rather than when this
     * singleton is constructed.
     */
    private val dao: RecurringRuleDao get() = daoProvider.get()

    private val rulesCollection = "recurring_rules"
    /**
     * Holds the one snapshot listener at a time; start replaces it and stop clears it.
     */
    private var ruleListener: ListenerRegistration? = null
    private var lastSnapshotJob: Job? = null

    /**
     * Read on every use, so after sign-out it is null and every cloud step returns without
     * writing.
     */
    private val userId: String?
        get() = authRepository.currentUser?.uid

    override fun getRecurringRulesForContact(contactId: String): Flow<List<RecurringRule>> =
        dao.getRecurringRulesForContact(contactId)

    override fun getAllActiveRecurringRules(): Flow<List<RecurringRule>> =
        dao.getAllActiveRecurringRules()

    override fun getAllRecurringRules(): Flow<List<RecurringRule>> =
        dao.getAllRecurringRules()

    override suspend fun getRecurringRuleById(id: String): RecurringRule? =
        dao.getRecurringRuleById(id)

    override suspend fun insertRecurringRule(rule: RecurringRule) {
        dao.insertRecurringRule(rule)
        // The local write finishes before this launch, and the caller returns at once; a
        // signed-out user or any Firestore exception silently leaves the cloud copy behind the
        // local one.
        applicationScope.launch(Dispatchers.IO) {
            val uid = userId ?: return@launch
            try {
                firestore.collection("users").document(uid)
                    .collection(rulesCollection).document(rule.id)
                    .set(RecurringRuleMapper.toFirestore(rule)).await()
            } catch (_: Exception) { }
        }
    }

    override suspend fun updateRecurringRule(rule: RecurringRule) {
        dao.updateRecurringRule(rule)
        applicationScope.launch(Dispatchers.IO) {
            val uid = userId ?: return@launch
            try {
                // Merge overwrites only the fields in the mapped map, so remote fields it lacks
                // are kept.
                firestore.collection("users").document(uid)
                    .collection(rulesCollection).document(rule.id)
                    .set(RecurringRuleMapper.toFirestore(rule), SetOptions.merge()).await()
            } catch (_: Exception) { }
        }
    }

    override suspend fun deleteRecurringRule(id: String) {
        dao.deleteRecurringRule(id)
        applicationScope.launch(Dispatchers.IO) {
            val uid = userId ?: return@launch
            try {
                // Deletion is soft in the cloud: only a deletedAt timestamp is merged in. The
                // document survives, so listening devices get a MODIFIED change and drop their
                // local copy at the deletedAt check below.
                firestore.collection("users").document(uid)
                    .collection(rulesCollection).document(id)
                    .set(mapOf("deletedAt" to System.currentTimeMillis()), SetOptions.merge()).await()
            } catch (_: Exception) { }
        }
    }

    override suspend fun setRuleActive(id: String, active: Boolean, pausedOn: String?) {
        // An unknown id returns quietly with no local or cloud change.
        val rule = dao.getRecurringRuleById(id) ?: return
        // Reactivating always clears pausedOn, so setRuleActive(id, true, x) stores null even when
        // x is non-null.
        val updated = rule.copy(active = active, pausedOn = if (active) null else pausedOn)
        dao.updateRecurringRule(updated)
        applicationScope.launch(Dispatchers.IO) {
            val uid = userId ?: return@launch
            try {
                // Only active and pausedOn are merged, so the rest of the remote rule stays as it
                // was.
                firestore.collection("users").document(uid)
                    .collection(rulesCollection).document(id)
                    .set(mapOf(
                        "active" to active,
                        "pausedOn" to (if (active) null else pausedOn)
                    ), SetOptions.merge()).await()
            } catch (_: Exception) { }
        }
    }

    override suspend fun saveDayChoice(
        rule: RecurringRule,
        date: String,
        kind: String, // "default", "custom", "zero", "excluded"
        amount: Double?,
        note: String?
    ) {
        // Overrides are keyed by the date string, so one rule holds at most one choice per day.
        val overrides = RecurringRuleMapper.parseDayOverrides(rule.dayOverridesJson).toMutableMap()
        val trimmedNote = note?.trim()?.takeIf { it.isNotEmpty() }
        // With kind "custom" and a null amount, the local override falls back to
        // rule.amountDefault; for example, a default of 50.0 gives 50.0. An unrecognised kind
        // leaves the map unchanged, but the rule is still saved.
        when (kind) {
            "default" -> overrides.remove(date)
            "zero" -> overrides[date] = DayOverrideItem("zero", trimmedNote, 0.0)
            "custom" -> overrides[date] = DayOverrideItem("taken_custom", trimmedNote, amount ?: rule.amountDefault)
            "excluded" -> overrides[date] = DayOverrideItem("excluded", trimmedNote, 0.0)
        }
        val newJson = RecurringRuleMapper.dayOverridesToJson(overrides)
        val updated = rule.copy(dayOverridesJson = newJson)
        // Goes through updateRecurringRule, so the new JSON is also merged into the rule's cloud
        // document, separately from the override document below.
        updateRecurringRule(updated)

        applicationScope.launch(Dispatchers.IO) {
            val uid = userId ?: return@launch
            try {
                // Rule id plus date gives one document per rule per day, so a later choice for the
                // same day overwrites the earlier one.
                val overrideId = "${rule.id}_$date"
                val docRef = firestore.collection("users").document(uid)
                    .collection("recurring_overrides").document(overrideId)
                
                // Choosing "default" removes the day's document, matching the map removal above.
                if (kind == "default") {
                    docRef.delete().await()
                } else {
                    val status = when (kind) {
                        "zero" -> "zero"
                        "excluded" -> "excluded"
                        "custom" -> "taken_custom"
                        else -> "taken"
                    }
                    // Only a custom choice carries an amount; every other kind stores 0.0.
                    val finalAmount = if (kind == "custom") (amount ?: rule.amountDefault) else 0.0
                    docRef.set(mapOf(
                        "id" to overrideId,
                        "ruleId" to rule.id,
                        "contactId" to rule.contactId,
                        "date" to date,
                        "status" to status,
                        "amountOverride" to finalAmount,
                        "note" to note?.trim()?.takeIf { it.isNotEmpty() }
                    )).await()
                }
            } catch (_: Exception) { }
        }
    }

    /**
     * Failures and a signed-out user both return normally, leaving the DAO untouched.
     */
    override suspend fun syncRecurringRules() = withContext(Dispatchers.IO) {
        val uid = userId ?: return@withContext
        try {
            val snap = firestore.collection("users").document(uid)
                .collection(rulesCollection).get().await()
            // Soft-deleted rules are dropped, and nothing is removed locally, so local rules
            // missing from the cloud remain.
            val remoteRules = snap.toObjects(RecurringRuleFirestore::class.java)
                .map { RecurringRuleMapper.toDomain(it) }
                .filter { it.deletedAt == null }
            if (remoteRules.isNotEmpty()) {
                dao.insertAll(remoteRules)
            }
        } catch (_: Exception) { }
    }

    /**
     * Unlike the other writes, this has no catch, so a failed commit propagates to the caller.
     */
    override suspend fun uploadAllLocalRecurringRulesToCloud() = withContext(Dispatchers.IO) {
        val uid = userId ?: return@withContext
        // first() takes the current list once instead of collecting updates.
        val allRules = dao.getAllRecurringRules().first()
        val colRef = firestore.collection("users").document(uid)
            .collection(rulesCollection)
        // Firestore allows 500 writes per batch, so 1200 rules commit as 500, 500 and 200. Each
        // chunk commits before the next, and a failure leaves earlier chunks saved.
        for (chunk in allRules.chunked(500)) {
            val batch = firestore.batch()
            for (rule in chunk) {
                // A plain set replaces the whole remote document with the local mapping.
                batch.set(colRef.document(rule.id), RecurringRuleMapper.toFirestore(rule))
            }
            batch.commit().await()
        }
    }

    override fun startListeningForRecurringRuleUpdates() {
        // Removing any earlier listener first keeps a single registration, even when this is
        // called repeatedly.
        stopListeningForRecurringRuleUpdates()
        val uid = userId ?: return
        ruleListener = firestore.collection("users").document(uid)
            .collection(rulesCollection)
            .addSnapshotListener { snapshot, error ->
                if (error != null) return@addSnapshotListener
                // Snapshot callbacks arrive on the main thread by default, so the DAO work moves
                // to IO, after the previous snapshot's work.
                val previous = lastSnapshotJob
                lastSnapshotJob = applicationScope.launch(Dispatchers.IO) {
                    previous?.join()
                    // The first snapshot reports every existing document as ADDED, so attaching
                    // loads the whole collection into the DAO.
                    val changes = snapshot?.documentChanges ?: emptyList()
                    for (change in changes) {
                        // Each change has its own try, so one unmappable document does not stop
                        // the rest.
                        try {
                            val rule = RecurringRuleMapper.toDomain(
                                change.document.toObject(RecurringRuleFirestore::class.java)
                            )
                            when (change.type) {
                                DocumentChange.Type.ADDED,
                                DocumentChange.Type.MODIFIED -> {
                                    // Soft-deleted documents arrive as ADDED or MODIFIED and are
                                    // applied as local deletions.
                                    if (rule.deletedAt != null) {
                                        dao.deleteRecurringRule(rule.id)
                                    } else {
                                        dao.insertRecurringRule(rule)
                                    }
                                }
                                DocumentChange.Type.REMOVED -> dao.deleteRecurringRule(rule.id)
                            }
                        } catch (_: Exception) { }
                    }
                }
            }
    }

    override fun stopListeningForRecurringRuleUpdates() {
        // Nulling the field after remove lets the next start skip a second removal.
        ruleListener?.remove()
        ruleListener = null
    }
}
