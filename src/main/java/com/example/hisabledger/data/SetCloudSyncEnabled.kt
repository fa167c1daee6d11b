/*
 * Writes the cloud sync on or off flag, replacing any earlier value.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setCloudSyncEnabled(isEnabled: Boolean) {
    this[SettingsDataStore.CLOUD_SYNC_ENABLED] = isEnabled
}
