/*
 * Declares storage and cloud sync for recurring rules, which are identified by String ids and read
 * either as live Flows or as one-shot lookups. A day's outcome for a rule is recorded through
 * saveDayChoice. setRuleActive pauses or resumes a rule without rewriting the rest of it.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.RecurringRule

import kotlinx.coroutines.flow.Flow

interface RecurringRepository {

    /** Live stream of the active rules. */
    fun getAllActiveRecurringRules(): Flow<List<RecurringRule>>

    /** All rules, active and inactive. */
    fun getAllRecurringRules(): Flow<List<RecurringRule>>

    /** One-shot lookup of a single rule. */
    suspend fun getRecurringRuleById(id: String): RecurringRule?

    /** Live stream of the rules for one contact. */
    fun getRecurringRulesForContact(contactId: String): Flow<List<RecurringRule>>
    suspend fun insertRecurringRule(rule: RecurringRule)
    suspend fun updateRecurringRule(rule: RecurringRule)
    suspend fun deleteRecurringRule(id: String)

    /** Toggles active/paused and sets/clears `pausedOn` accordingly. */
    suspend fun setRuleActive(id: String, active: Boolean, pausedOn: String? = null)

    /** Records one day's prompt outcome for a rule; `amount` and `note` are optional. */
    suspend fun saveDayChoice(rule: RecurringRule, date: String, kind: String, amount: Double? = null, note: String? = null)
    /**
     * Starts the live listener for rule changes. stopListeningForRecurringRuleUpdates below ends
     * it.
     */
    fun startListeningForRecurringRuleUpdates()
    fun stopListeningForRecurringRuleUpdates()
    /**
     * Follows the same sync, upload and listener pattern as the project and section contracts.
     */
    suspend fun syncRecurringRules()
    suspend fun uploadAllLocalRecurringRulesToCloud()
}
