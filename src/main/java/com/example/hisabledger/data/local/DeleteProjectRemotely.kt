/*
 * Marks a project deleted in the user's Firestore projects by writing deletedAt, doing nothing
 * when cloud sync is off or no user id exists.
 */
package com.example.hisabledger.data.local

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await

internal suspend fun ProjectRepositoryImpl.deleteProjectRemotely(id: Long, deletedAt: Long) {
    if (!settingsDataStore.cloudSyncEnabled.first()) return
    val uid = getUserId() ?: return
    try {
        firestore.collection("users").document(uid)
            .collection(projectsCollection).document(id.toString())
            .update("deletedAt", deletedAt)
            .await()
    } catch (e: Exception) {
        // Remote failures are only printed; the caller never sees them.
        e.printStackTrace()
    }
}
