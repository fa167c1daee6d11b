/*
 * Restores the home screen defaults by clearing the section order and hidden sections and turning
 * the financial summary back on.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.resetHomeLayout() {
    remove(SettingsDataStore.HOME_SECTIONS_ORDER)
    remove(SettingsDataStore.HOME_HIDDEN_SECTIONS)
    this[SettingsDataStore.FINANCIAL_SUMMARY_ENABLED] = true
}
