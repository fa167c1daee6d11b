/*
 * Builds the set of hidden home sections from two preferences per snapshot and emits it as one
 * read-only set.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.HomeSectionType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hidden sections are the stored hidden keys that resolve to a section type;
 * a disabled financial summary also counts as hidden.
 */
class HomeHiddenSectionsCollector(
    private val downstream: FlowCollector<Set<HomeSectionType>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unknown keys are dropped by mapNotNull, and duplicates collapse in the set. The set is
        // mutable so the summary flag can be merged in below.
        val stored = value[SettingsDataStore.HOME_HIDDEN_SECTIONS]
            ?.mapNotNull { key -> HomeSectionType.fromKey(key) }
            ?.toMutableSet()
            ?: mutableSetOf()

        // A missing flag counts as enabled, so only an explicit false hides the summary. For
        // example, stored keys {} with the flag false emit {FINANCIAL_SUMMARY}.
        val financialSummaryEnabled = value[SettingsDataStore.FINANCIAL_SUMMARY_ENABLED] ?: true
        if (!financialSummaryEnabled) {
            stored.add(HomeSectionType.FINANCIAL_SUMMARY)
        }
        // Emits a read-only Set so the mutable working set is not exposed downstream.
        downstream.emit(stored.toSet())
    }
}
