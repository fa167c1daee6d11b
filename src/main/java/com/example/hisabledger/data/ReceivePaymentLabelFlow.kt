/*
 * Exposes the receive-payment label as a cold String flow: each collect subscribes to the
 * preferences flow and maps every snapshot through ReceivePaymentLabelCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReceivePaymentLabelFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(
            ReceivePaymentLabelCollector(collector)
        )
    }
}
