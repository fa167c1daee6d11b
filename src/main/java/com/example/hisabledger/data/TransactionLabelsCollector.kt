/*
 * Builds a map from TransactionType to custom label for each preferences snapshot, covering lend,
 * borrow, make-payment and receive-payment.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.flow.FlowCollector

class TransactionLabelsCollector(private val downstream: FlowCollector<Map<TransactionType, String>>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Only custom labels that are set and non-blank are included
        val labelMap = buildMap<TransactionType, String> {
            // For example, a LEND label stored as "  " is skipped, so LEND is missing from the map
            // and the consumer must supply its own default.
            value[SettingsDataStore.TRANSACTION_LABEL_LEND]?.let { if (it.isNotBlank()) put(TransactionType.LEND, it) }
            value[SettingsDataStore.TRANSACTION_LABEL_BORROW]?.let { if (it.isNotBlank()) put(TransactionType.BORROW, it) }
            value[SettingsDataStore.TRANSACTION_LABEL_MAKE_PAYMENT]?.let { if (it.isNotBlank()) put(TransactionType.MAKE_PAYMENT, it) }
            value[SettingsDataStore.TRANSACTION_LABEL_RECEIVE_PAYMENT]?.let { if (it.isNotBlank()) put(TransactionType.RECEIVE_PAYMENT, it) }
        }
        // The map is emitted even when empty, so each preferences change, including one to
        // unrelated keys, produces a fresh map downstream.
        downstream.emit(labelMap)
    }
}
