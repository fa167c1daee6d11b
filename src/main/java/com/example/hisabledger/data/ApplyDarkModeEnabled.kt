/*
 * Stores the dark mode choice as a single boolean in a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyDarkModeEnabled(prefs: MutablePreferences, isEnabled: Boolean) {
    prefs[SettingsDataStore.DARK_MODE_ENABLED] = isEnabled
}
