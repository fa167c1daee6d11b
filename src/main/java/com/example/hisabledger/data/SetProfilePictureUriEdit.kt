/*
 * A suspend function object that sets or clears the profile picture uri in mutable preferences,
 * depending on whether it holds one.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// A null uri clears the stored profile picture.
internal class SetProfilePictureUriEdit(private val uri: String?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        if (uri == null) {
            preferences.remove(SettingsDataStore.PROFILE_PICTURE_URI)
        } else {
            preferences[SettingsDataStore.PROFILE_PICTURE_URI] = uri
        }
    }
}
