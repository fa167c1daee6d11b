/*
 * Converts each preferences snapshot into a normalized set of hidden currency codes, one set per
 * snapshot.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import java.util.Locale

/**
 * Hidden currencies are exposed as a normalized set: trimmed, upper-cased,
 * with blank codes dropped.
 */
class HiddenCurrenciesCollector(
    private val downstream: FlowCollector<Set<String>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Locale.ROOT keeps upper-casing independent of the device locale. For example, stored {"
        // usd", "USD ", "  "} becomes {"USD"}, because blanks are dropped and duplicates collapse
        // after normalizing.
        downstream.emit(
            value[SettingsDataStore.HIDDEN_CURRENCIES]
                ?.map { code -> code.trim().uppercase(Locale.ROOT) }
                ?.filter { it.isNotEmpty() }
                ?.toSet()
                ?: emptySet()
        )
    }
}
