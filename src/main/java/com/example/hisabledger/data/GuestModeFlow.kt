/*
 * Exposes the guest-mode flag as a cold Boolean flow: each collect subscribes to the preferences
 * flow and maps snapshots through GuestModeCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GuestModeFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            GuestModeCollector(collector)
        )
    }
}
