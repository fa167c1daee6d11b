/*
 * Room data-access interface for the recurring_rules table, returning RecurringRule rows either as
 * Flows that re-emit when the table changes or as one-shot suspend reads. Deletion is mostly soft:
 * setting deletedAt and clearing active hides a rule, and restoreRecurringRule reverses both.
 * deleteRecurringRule and deleteAll remove rows outright. Most reads filter on deletedAt IS NULL,
 * so soft-deleted rules drop out of them.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.hisabledger.domain.model.RecurringRule
import kotlinx.coroutines.flow.Flow

/**
 * The soft-deletes touch every rule not yet deleted, active or paused, so no rule of a deleted
 * contact stays in getAllRecurringRules.
 */
@Dao
interface RecurringRuleDao {

    /**
     * Live list of every rule, active or paused.
     * Soft-deleted rules are excluded.
     */
    @Query("SELECT * FROM recurring_rules WHERE deletedAt IS NULL ORDER BY createdAt DESC")
    fun getAllRecurringRules(): Flow<List<RecurringRule>>

    /** Live list of the *active*, not soft-deleted rules. */
    @Query("SELECT * FROM recurring_rules WHERE active = 1 AND deletedAt IS NULL ORDER BY createdAt DESC")
    fun getAllActiveRecurringRules(): Flow<List<RecurringRule>>

    /**
     * One-shot fetch of just the *active* rules.
     * Soft-deleted rules are excluded.
     */
    @Query("SELECT * FROM recurring_rules WHERE active = 1 AND deletedAt IS NULL ORDER BY id")
    suspend fun getAllActiveRulesSync(): List<RecurringRule>

    /**
     * This lookup has no deletedAt filter, so it also returns soft-deleted rules; it returns null
     * when no row has the id.
     */
    @Query("SELECT * FROM recurring_rules WHERE id = :id")
    suspend fun getRecurringRuleById(id: String): RecurringRule?

    /**
     * All *active* rules owned by one contact.
     * Soft-deleted rules are excluded.
     */
    @Query("SELECT * FROM recurring_rules WHERE contactId = :contactId AND active = 1 AND deletedAt IS NULL")
    suspend fun getActiveRulesForContactSync(contactId: String): List<RecurringRule>

    /** Rules belonging to one contact, live. */
    @Query("SELECT * FROM recurring_rules WHERE contactId = :contactId AND deletedAt IS NULL ORDER BY createdAt DESC")
    fun getRecurringRulesForContact(contactId: String): Flow<List<RecurringRule>>

    /**
     * REPLACE means an existing row with the same id is deleted and re-inserted with the new
     * values instead of raising a conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertRecurringRule(rule: RecurringRule)

    /** Bulk insert. REPLACE so an incoming copy of the same rule wins. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(rules: List<RecurringRule>)

    /**
     * Matches the row by the rule's primary key and changes nothing if no row has it; deletedAt
     * and active are written as carried in the passed object.
     */
    @Update
    suspend fun updateRecurringRule(rule: RecurringRule)

    // Hard delete of a single rule.
    @Query("DELETE FROM recurring_rules WHERE id = :id")
    suspend fun deleteRecurringRule(id: String)

    // ── Soft-delete ──────────────────────────────────────────────────────────

    /** Soft-delete all rules, active or paused, belonging to one contact. */
    @Query("UPDATE recurring_rules SET deletedAt = :now, active = 0 WHERE contactId = :contactId AND deletedAt IS NULL")
    suspend fun softDeleteRecurringRulesForContact(contactId: String, now: Long = System.currentTimeMillis())

    /** Soft-delete all rules, active or paused, for a set of contacts. */
    @Query("UPDATE recurring_rules SET deletedAt = :now, active = 0 WHERE contactId IN (:contactIds) AND deletedAt IS NULL")
    suspend fun softDeleteRecurringRulesForContacts(contactIds: List<String>, now: Long = System.currentTimeMillis())

    /** Restore a single rule: clears `deletedAt` and re-activates it. */
    @Query("UPDATE recurring_rules SET deletedAt = NULL, active = 1 WHERE id = :id")
    suspend fun restoreRecurringRule(id: String)

    /**
     * Removes every row with no filter, soft-deleted or not.
     */
    @Query("DELETE FROM recurring_rules")
    suspend fun deleteAll()
}
