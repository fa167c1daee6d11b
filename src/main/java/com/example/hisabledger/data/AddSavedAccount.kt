/*
 * Adds or replaces one account entry in the SAVED_ACCOUNTS preference string.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Saved accounts are stored as one string: entries separated by ";;", fields by "|", uid first.
internal fun MutablePreferences.addSavedAccount(account: SavedAccountMetadata) {
    val current = this[SettingsDataStore.SAVED_ACCOUNTS] ?: ""
    val list = current.split(";;").filter { it.isNotBlank() }.toMutableList()
    // Removing the old entry first keeps one entry per uid and moves a re-added account to the
    // end.
    list.removeAll { it.startsWith("${account.uid}|") }
    // A null picture or email is written as the text "null".
    val line = "${account.uid}|${account.name}|${account.identifier}|${account.profilePicture ?: "null"}|${account.provider}|${account.email ?: "null"}"
    list.add(line)
    this[SettingsDataStore.SAVED_ACCOUNTS] = list.joinToString(";;")
}
