/*
 * Maps each preferences snapshot to the last seen broadcast ID, emitting an empty string when
 * LAST_SEEN_BROADCAST_ID is unset.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LastSeenBroadcastIdCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.LAST_SEEN_BROADCAST_ID] ?: "")
    }
}
