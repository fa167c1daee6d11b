/*
 * A suspend function object that records the held broadcast id string in mutable preferences,
 * overwriting any previously seen id.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Stores the id of the last broadcast the user has seen.
internal class SetLastSeenBroadcastIdEdit(private val id: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.LAST_SEEN_BROADCAST_ID] = id
    }
}
