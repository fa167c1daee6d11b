/*
 * The other saved entries keep their order after the removal.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Drops the ";;"-separated entry whose first "|" field is the given uid.
internal fun MutablePreferences.removeSavedAccount(uid: String) {
    val current = this[SettingsDataStore.SAVED_ACCOUNTS] ?: ""
    val list = current.split(";;").filter { it.isNotBlank() }.toMutableList()
    // Matching on "uid|" stops uid "ab" from removing "abc" entries, and an unknown uid leaves the
    // entries unchanged.
    list.removeAll { it.startsWith("$uid|") }
    this[SettingsDataStore.SAVED_ACCOUNTS] = list.joinToString(";;")
}
