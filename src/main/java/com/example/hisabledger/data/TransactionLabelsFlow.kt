/*
 * Exposes the custom transaction labels as a cold flow of maps keyed by TransactionType: each
 * collect subscribes to preferences and maps snapshots through TransactionLabelsCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.TransactionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TransactionLabelsFlow(private val upstream: Flow<Preferences>) : Flow<Map<TransactionType, String>> {
    override suspend fun collect(collector: FlowCollector<Map<TransactionType, String>>) {
        upstream.collect(
            TransactionLabelsCollector(collector)
        )
    }
}
