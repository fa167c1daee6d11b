/*
 * Activity-log contract: a live stream of entries, restoring one entry with a Result outcome, and
 * recording an action with optional before/after field snapshots.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.ActivityEntry
import kotlinx.coroutines.flow.Flow

interface ActivityRepository {
    fun listenActivity(): Flow<List<ActivityEntry>>
    suspend fun restoreActivity(entry: ActivityEntry): Result<Unit>
    suspend fun recordActivity(
        action: String,
        entityType: String,
        entityId: String,
        contactId: String?,
        date: String?,
        label: String,
        before: Map<String, Any?>?,
        after: Map<String, Any?>?
    )
}
