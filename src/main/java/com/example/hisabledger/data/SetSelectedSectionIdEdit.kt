/*
 * A suspend function object that writes the held section id as a Long, or removes the key when
 * none is held.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// A null id clears the stored section selection.
internal class SetSelectedSectionIdEdit(private val sectionId: Long?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        if (sectionId == null) {
            preferences.remove(SettingsDataStore.SELECTED_SECTION_ID_KEY)
        } else {
            preferences[SettingsDataStore.SELECTED_SECTION_ID_KEY] = sectionId
        }
    }
}
