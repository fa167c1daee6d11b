/*
 * Stores the fingerprint setting as a single boolean in a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyFingerprintEnabled(prefs: MutablePreferences, isEnabled: Boolean) {
    prefs[SettingsDataStore.FINGERPRINT_ENABLED] = isEnabled
}
