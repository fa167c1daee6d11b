/*
 * Turns a Preferences flow into an app lock Boolean flow; every collect starts a fresh upstream
 * collection through AppLockMapCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppLockMapFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    override suspend fun collect(
        collector: FlowCollector<Boolean>
    ) {
        // Values keep their upstream order.
        upstream.collect(
            AppLockMapCollector<Boolean>(collector)
        )
    }
}
