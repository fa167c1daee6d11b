/*
 * Adapts a flow of preferences snapshots into a flow of strings. Each collect call subscribes
 * upstream once and passes every snapshot to a new collector that wraps the caller's collector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each preferences snapshot to a string through [LastSeenBroadcastIdCollector].
 */
class LastSeenBroadcastIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(LastSeenBroadcastIdCollector(collector))
    }
}
