/*
 * Stores the given installation id, overwriting any value already saved.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.getOrCreateInstallationId(newId: String) {
    this[SettingsDataStore.INSTALLATION_ID] = newId
}
