/*
 * Wraps a stream of recurring-rule lists so that it emits monthly batch rows instead. Every
 * collect starts a fresh upstream collection through a MonthlyBatchesCollector, so the flow stays
 * cold.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.util.MonthlyBatchRow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MonthlyBatchesFlow(
    private val upstream: Flow<List<RecurringRule>>,
) : Flow<List<MonthlyBatchRow>> {
    override suspend fun collect(collector: FlowCollector<List<MonthlyBatchRow>>) {
        upstream.collect(MonthlyBatchesCollector(collector))
    }
}
