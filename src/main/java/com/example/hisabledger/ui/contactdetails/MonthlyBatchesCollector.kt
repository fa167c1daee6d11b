/*
 * Expands each emitted rule list into monthly batch rows for every rule and forwards the combined
 * list.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.RecurringCalculator
import kotlinx.coroutines.flow.FlowCollector

internal class MonthlyBatchesCollector(
    private val downstream: FlowCollector<List<MonthlyBatchRow>>,
) : FlowCollector<List<RecurringRule>> {
    override suspend fun emit(value: List<RecurringRule>) {
        // The date is read once per emission, so every rule is expanded against the same day. The
        // rows change only when upstream emits again.
        val today = RecurringCalculator.todayIso()
        downstream.emit(value.flatMap { rule -> RecurringCalculator.monthlyBatchesForRule(rule, today) })
    }
}
