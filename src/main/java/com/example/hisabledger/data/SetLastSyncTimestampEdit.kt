/*
 * A suspend function object that writes the held last-sync timestamp, kept as a string, into
 * mutable preferences, replacing any earlier one.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Stores the time of the last sync in the settings preferences.
internal class SetLastSyncTimestampEdit(private val timestamp: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.LAST_SYNC_TIMESTAMP] = timestamp
    }
}
