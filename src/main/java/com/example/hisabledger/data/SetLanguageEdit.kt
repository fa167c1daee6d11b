/*
 * A suspend function object that, given mutable preferences, writes the held language string under
 * the language key.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Stores the chosen language in the settings preferences.
internal class SetLanguageEdit(private val language: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.LANGUAGE_KEY] = language
    }
}
