/*
 * Renders one worker work-log entry as a row: a text column with the worker name, the wage line,
 * optional notes and the date, next to edit and delete icon buttons. Each button's click handler
 * is a callable object built by WorkLogEditAction or WorkLogDeleteAction and cached with remember,
 * keyed on the callback and the log. Edit hands back the whole log, while delete hands back only
 * its id.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.model.project.WorkerWorkLog
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.formatDate

/**
 * Declared on ColumnScope, so it can only be called inside a Column's content, where it adds one
 * full-width row.
 */
@Composable
internal fun ColumnScope.WorkLogCardContent(
    workerName: String,
    log: WorkerWorkLog,
    currency: String,
    onEditWorkLog: (WorkerWorkLog) -> Unit,
    onDeleteWorkLog: (Long) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives this column all the width the icon row leaves free, so long text wraps
        // instead of pushing the buttons out.
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                workerName,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleSmall,
                color = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.height(2.dp))
            // The total comes from log.totalWage rather than being computed here, so the line
            // shows whatever the log stores. For example, 3 days, rate 150 and total 450 show as
            // "3 × 150 = 450" plus the currency.
            Text(
                "${log.daysCount} يوم × ${formatAmount(log.dailyWageRate)}" +
                    " = ${formatAmount(log.totalWage)} $currency",
                fontWeight = FontWeight.SemiBold,
            )
            // Null, empty or whitespace-only notes skip this line, so no blank gap appears before
            // the date.
            if (!log.notes.isNullOrBlank()) {
                Text(
                    log.notes,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                )
            }
            Text(
                formatDate(log.date),
                style = MaterialTheme.typography.labelSmall,
                color = Color.Gray,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(
                onClick = remember(onEditWorkLog, log) {
                    WorkLogEditAction(
                        onEditWorkLog = onEditWorkLog,
                        workLog = log,
                    )
                },
                modifier = Modifier.size(32.dp),
            ) {
                Icon(
                    Icons.Default.Edit, contentDescription = "تعديل",
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }
            IconButton(
                onClick = remember(onDeleteWorkLog, log) {
                    WorkLogDeleteAction(
                        onDeleteWorkLog = onDeleteWorkLog,
                        workLog = log,
                    )
                },
                modifier = Modifier.size(32.dp),
            ) {
                Icon(
                    Icons.Default.Delete, contentDescription = "حذف",
                    tint = MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}

/**
 * When invoked, passes the stored log to the edit callback.
 */
private class WorkLogEditAction(
    private val onEditWorkLog: (WorkerWorkLog) -> Unit,
    private val workLog: WorkerWorkLog,
) : () -> Unit {
    override fun invoke() = onEditWorkLog(workLog)
}

/**
 * When invoked, passes only the stored log's id to the delete callback.
 */
private class WorkLogDeleteAction(
    private val onDeleteWorkLog: (Long) -> Unit,
    private val workLog: WorkerWorkLog,
) : () -> Unit {
    override fun invoke() = onDeleteWorkLog(workLog.id)
}
