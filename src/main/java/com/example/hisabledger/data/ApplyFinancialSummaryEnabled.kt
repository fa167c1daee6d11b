/*
 * Turns the financial summary on or off, keeping its boolean flag and its home section hidden key
 * in step.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.hisabledger.domain.model.HomeSectionType

internal fun applyFinancialSummaryEnabled(prefs: MutablePreferences, isEnabled: Boolean) {
    prefs[SettingsDataStore.FINANCIAL_SUMMARY_ENABLED] = isEnabled
    // Adding a key already hidden, or removing one that is absent, leaves the set unchanged.
    val hidden = prefs[SettingsDataStore.HOME_HIDDEN_SECTIONS].orEmpty().toMutableSet()
    if (isEnabled) {
        hidden.remove(HomeSectionType.FINANCIAL_SUMMARY.key)
    } else {
        hidden.add(HomeSectionType.FINANCIAL_SUMMARY.key)
    }
    prefs[SettingsDataStore.HOME_HIDDEN_SECTIONS] = hidden
}
