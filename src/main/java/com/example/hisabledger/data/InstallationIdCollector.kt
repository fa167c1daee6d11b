/*
 * Turns each preferences snapshot into exactly one installation-id string for the wrapped
 * downstream collector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored installation id, or an empty string when none is stored.
 */
class InstallationIdCollector(
    private val downstream: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // orEmpty turns an absent key into the non-null String that downstream requires, so no
        // snapshot is skipped.
        downstream.emit(value[SettingsDataStore.INSTALLATION_ID].orEmpty())
    }
}
