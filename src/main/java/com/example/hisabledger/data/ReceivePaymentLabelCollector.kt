/*
 * Maps each preferences snapshot to the receive-payment label, emitting an empty string when
 * unset; blank stored values pass through unchanged here.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class ReceivePaymentLabelCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.TRANSACTION_LABEL_RECEIVE_PAYMENT] ?: "")
    }
}
