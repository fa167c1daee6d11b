/*
 * Wraps a Preferences flow as a Boolean flow; each collect starts a fresh upstream collection
 * through a DarkModeMapCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DarkModeMapFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        // Values are forwarded in upstream order.
        upstream.collect(
            DarkModeMapCollector<Boolean>(collector)
        )
    }
}
