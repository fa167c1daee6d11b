/*
 * A suspend function object that writes the held last-local-backup timestamp string into mutable
 * preferences, replacing any earlier value.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Stores the time of the last local backup in the settings preferences.
internal class SetLastLocalBackupTimestampEdit(private val timestamp: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.LAST_LOCAL_BACKUP_TIMESTAMP] = timestamp
    }
}
