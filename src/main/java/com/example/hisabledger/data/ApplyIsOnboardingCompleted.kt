/*
 * Stores whether onboarding has been completed as one boolean in a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun applyIsOnboardingCompleted(prefs: MutablePreferences, completed: Boolean) {
    prefs[SettingsDataStore.IS_ONBOARDING_COMPLETED] = completed
}
