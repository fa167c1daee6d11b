/*
 * Renders the dialog's save button, which builds an edited copy of a work log from caller-owned
 * field states and hands it to onConfirm. The states are read only when the button is clicked, so
 * whatever the user last typed or picked is what gets saved.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.util.parseAmount

@Composable
internal fun EditWorkLogDialogBody(
    log: WorkerWorkLog,
    onConfirm: (WorkerWorkLog) -> Unit,
    daysStr: MutableState<String>,
    wageStr: MutableState<String>,
    workerId: MutableState<String>,
    dateMillis: MutableState<Long>,
    selectedPhaseId: MutableState<Long>,
    notes: MutableState<String>
) {
    // Keyed on log and onConfirm so the lambda is rebuilt when either changes. Keystrokes do not
    // rebuild it, because it reads each state's value at click time.
    val onClick = remember(log, onConfirm) {
        {
            // Unparseable input keeps the log's current values
            val daysCount = parseAmount(daysStr.value) ?: log.daysCount
            val dailyRate = parseAmount(wageStr.value) ?: log.dailyWageRate
            val workerIdVal = workerId.value
            val dateMillisVal = dateMillis.value
            // copy keeps the log's other fields, such as its id. Phase, worker and date pass
            // through unchecked.
            val updatedLog =
                log.copy(
                    phaseId = selectedPhaseId.value,
                    workerContactId = workerIdVal,
                    date = dateMillisVal,
                    daysCount = daysCount,
                    dailyWageRate = dailyRate,
                    notes = notes.value
                )
            onConfirm(updatedLog)
        }
    }
    Button(onClick = onClick) {
        Text("حفظ")
    }
}
