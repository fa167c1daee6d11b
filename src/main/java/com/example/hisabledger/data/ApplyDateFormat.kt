/*
 * Stores the chosen date format string unchanged in a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyDateFormat(prefs: MutablePreferences, format: String) {
    prefs[SettingsDataStore.DATE_FORMAT] = format
}
