/*
 * Exposes the installation id as a cold flow. Every snapshot from upstream yields one string, so
 * an unchanged id is emitted again whenever any other preference changes.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Installation id taken from each preferences snapshot.
 */
class InstallationIdFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // A new collector is built per collect call, so concurrent collectors never share state.
        upstream.collect(InstallationIdCollector(collector))
    }
}
