/*
 * Shows or hides one home section by adding or removing its key in the stored set of hidden
 * sections within a preferences edit.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.hisabledger.domain.model.HomeSectionType

internal fun applyHomeSectionVisibility(
    prefs: MutablePreferences,
    visible: Boolean,
    section: HomeSectionType
) {
    val hidden = prefs[SettingsDataStore.HOME_HIDDEN_SECTIONS].orEmpty().toMutableSet()
    if (visible) {
        hidden.remove(section.key)
    } else {
        hidden.add(section.key)
    }
    prefs[SettingsDataStore.HOME_HIDDEN_SECTIONS] = hidden
    // Mirrors the financial summary's visibility into its own flag, as
    // applyFinancialSummaryEnabled also does.
    if (section == HomeSectionType.FINANCIAL_SUMMARY) {
        prefs[SettingsDataStore.FINANCIAL_SUMMARY_ENABLED] = visible
    }
}
