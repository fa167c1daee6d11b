/*
 * Maps each DataStore Preferences snapshot to the dark mode flag and sends one Boolean downstream
 * per snapshot.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for dark theme preference.
 */
class DarkModeMapCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A missing key yields false.
        downstream.emit(value[SettingsDataStore.DARK_MODE_ENABLED] ?: false)
    }
}
