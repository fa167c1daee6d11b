/*
 * Renders the confirm button of a work log dialog. It turns the days and daily wage text from
 * caller-owned state into numbers and passes them to onConfirm with worker, date, notes and phase.
 * Only a non-blank worker id is required to enable the button and confirm.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.hisabledger.util.parseAmount

class AddWorkLogDialogContent(
    private val onConfirm: (workerId: String, days: Double, ratePerDay: Double, dateMillis: Long, notes: String?, phaseId: Long) -> Unit,
    private val daysStr: MutableState<String>,
    private val wageStr: MutableState<String>,
    private val workerId: MutableState<String>,
    private val dateMillis: MutableState<Long>,
    private val notes: MutableState<String>,
    private val selectedPhaseId: MutableState<Long>,
) {

    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                // An unparsable day count falls back to a single day
                val d = parseAmount(daysStr.value) ?: 1.0
                val w = parseAmount(wageStr.value) ?: 0.0
                if (workerId.value.isNotBlank()) onConfirm(
                    workerId.value,
                    d,
                    w,
                    dateMillis.value,
                    notes.value.takeIf{it.isNotBlank()},
                    selectedPhaseId.value
                )
            },
            enabled = workerId.value.isNotBlank(),
            content = ProjectDialogSlots.saveText,
        )
    }

}
