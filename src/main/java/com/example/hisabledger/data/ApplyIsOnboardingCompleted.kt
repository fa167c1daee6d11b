/*
 * Stores whether onboarding has been completed as one boolean in a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

private fun applyIsOnboardingCompleted(prefs: MutablePreferences, completed: Boolean) {
    prefs[SettingsDataStore.IS_ONBOARDING_COMPLETED] = completed
}
