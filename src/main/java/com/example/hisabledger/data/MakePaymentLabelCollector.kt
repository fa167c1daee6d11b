/*
 * Maps each preferences snapshot to the make-payment label, emitting an empty string when unset;
 * blank stored values pass through unchanged here.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class MakePaymentLabelCollector(private val downstream: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.TRANSACTION_LABEL_MAKE_PAYMENT] ?: "")
    }
}
