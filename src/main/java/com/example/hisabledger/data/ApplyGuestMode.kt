/*
 * Stores whether guest mode is on as one preference boolean.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyGuestMode(prefs: MutablePreferences, isGuest: Boolean) {
    prefs[SettingsDataStore.IS_GUEST_MODE] = isGuest
}
