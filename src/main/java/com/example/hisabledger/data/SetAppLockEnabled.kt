/*
 * Records whether app lock is on by writing the flag directly.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.setAppLockEnabled(isEnabled: Boolean) {
    this[SettingsDataStore.APP_LOCK_ENABLED] = isEnabled
}
