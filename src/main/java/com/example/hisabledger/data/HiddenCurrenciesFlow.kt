/*
 * Exposes hidden currency codes as a cold flow. Each upstream snapshot passes through the
 * normalizing collector, so downstream only ever sees trimmed, upper-cased codes.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hidden currency codes taken from each preferences snapshot.
 */
class HiddenCurrenciesFlow(
    private val upstream: Flow<Preferences>
) : Flow<Set<String>> {
    override suspend fun collect(collector: FlowCollector<Set<String>>) {
        // Subscribes upstream once per collect call, using a new collector wrapped around the
        // caller's collector.
        upstream.collect(HiddenCurrenciesCollector(collector))
    }
}
