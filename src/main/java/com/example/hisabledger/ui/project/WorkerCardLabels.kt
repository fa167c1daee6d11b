/*
 * The icons and labels of WorkerCardContent: the header's edit, export and delete icons, the
 * currency chip, the paid, owed and remaining tiles, and the texts of the two action buttons.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PictureAsPdf
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.project.WorkerProjectSummary
import com.example.hisabledger.util.formatAmount

/**
 * Small composables for a worker card, each reading one WorkerProjectSummary field or one string
 * resource. The three icons differ in tint (secondary, primary and error), so edit, export and
 * delete read apart. The paid, owed and remaining values all go through the private WorkerTile,
 * which stacks a small gray title over a bold value.
 */
@Composable
internal fun WorkerEditIcon() =
    Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.daily_wage), tint = MaterialTheme.colorScheme.secondary)

@Composable
internal fun WorkerExportIcon() =
    Icon(Icons.Default.PictureAsPdf, contentDescription = stringResource(R.string.export_worker_statement), tint = MaterialTheme.colorScheme.primary)

@Composable
internal fun WorkerDeleteIcon() =
    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete), tint = MaterialTheme.colorScheme.error)

/**
 * The chip's text pairs the worker's dailyWageRate with the currency passed in by the caller.
 */
@Composable
internal fun WorkerCurrencyLabel(worker: WorkerProjectSummary, currency: String) = Text(
    "${stringResource(R.string.daily_wage)}: ${formatAmount(worker.dailyWageRate)} $currency",
    modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
    style = MaterialTheme.typography.labelSmall
)

/**
 * Color.Unspecified leaves the value's color to the surrounding text style; only the balance tile
 * passes an accent.
 */
@Composable
private fun WorkerTile(title: String, value: String, color: Color = Color.Unspecified) {
    Column(Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(title, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
        Text(value, fontWeight = FontWeight.Bold, color = color)
    }
}

/**
 * The paid tile shows totalPaid formatted, with no currency suffix.
 */
@Composable
internal fun WorkerPaidLabel(worker: WorkerProjectSummary) =
    WorkerTile(stringResource(R.string.paid_amount), formatAmount(worker.totalPaid))

/**
 * The day count goes into the tile's title and totalEarned with the currency into its value, so a
 * worker with 12 days earning 3000 shows the day-count label with 12 over the formatted 3000
 * followed by the currency.
 */
@Composable
internal fun WorkerOwedLabel(worker: WorkerProjectSummary, currency: String) =
    WorkerTile("${stringResource(R.string.days_count)}: ${worker.totalDays}", "${formatAmount(worker.totalEarned)} $currency")

/**
 * hasBalance only chooses the title between remaining and settled; the value is remainingBalance
 * either way, and its color comes from the caller.
 */
@Composable
internal fun WorkerBalanceLabel(balanceAccentColor: Color, worker: WorkerProjectSummary, hasBalance: Boolean) =
    WorkerTile(
        stringResource(if (hasBalance) R.string.remaining_amount else R.string.settled),
        formatAmount(worker.remainingBalance),
        balanceAccentColor
    )

/**
 * The two action buttons' texts use labelMedium, one for adding a work log and one for a payment
 * or advance.
 */
@Composable
internal fun WorkerWorkLogLabel() = Text(stringResource(R.string.add_worker_log), style = MaterialTheme.typography.labelMedium)

@Composable
internal fun WorkerPaymentLabel() = Text(stringResource(R.string.add_payment_advance), style = MaterialTheme.typography.labelMedium)
