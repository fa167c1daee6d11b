/*
 * Draws one worker's summary card. The top row shows an avatar with the worker's initial, the
 * name, a currency label and three icon buttons for edit, export and delete. Below it sit three
 * equal tiles for paid, owed and remaining balance, then two buttons for adding a work log or a
 * payment. The class is itself a composable `ColumnScope` function value, so a caller can hand an
 * instance to any slot that expects column content, and Compose runs `invoke`. Each callback is
 * wrapped in a remembered no-argument click lambda. Edit receives the whole summary, and every
 * other action receives only `workerName`. The card keeps no state of its own and reads everything
 * from `worker` on each composition.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.project.WorkerProjectSummary
import kotlin.text.take

/**
 * `avatarColor` tints both the avatar's text and its faded background. `currency` goes only to the
 * currency and owed labels.
 */
internal class WorkerCardContent(
    private val avatarColor: Color,
    private val worker: WorkerProjectSummary,
    private val currency: String,
    private val onEditWorkerWage: (WorkerProjectSummary) -> Unit,
    private val onExportWorkerPdf: (String) -> Unit,
    private val onDeleteWorker: (String) -> Unit,
    private val onAddWorkLogForWorker: (String) -> Unit,
    private val onAddPaymentForWorker: (String) -> Unit
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(cardScope: ColumnScope) {
        // The 14dp padding is applied inside this nested `Column`, so it insets every row of the
        // card equally.
        Column(modifier = Modifier.padding(14.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Giving the name block weight 1f lets it take whatever width the fixed 32dp icon
                // buttons leave over. With `SpaceBetween`, this keeps the icons pinned to the
                // right edge.
                Row(
                    modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(CircleShape)
                            .background(avatarColor.copy(alpha = 0.15f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // `take(1)` returns an empty string for an empty name, so the circle is
                        // then drawn with no letter. For a name such as "ravi", it shows "R".
                        Text(
                            text = worker.workerName.take(1).uppercase(),
                            color = avatarColor,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(
                            text = worker.workerName,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleMedium
                        )
                        Surface(
                            shape = RoundedCornerShape(6.dp),
                            color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.6f)
                        ) {
                            WorkerCurrencyLabel(worker, currency)
                        }
                    }
                }

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Each local val shadows the constructor property of the same name. Its
                    // `remember` keys are the callback and `worker`, so a new summary or a new
                    // callback rebuilds the click lambda. Otherwise the same instance is reused
                    // across recompositions.
                    val onEditWorkerWage = remember(onEditWorkerWage, worker) { { onEditWorkerWage(worker) } }
                    IconButton(onClick = onEditWorkerWage, modifier = Modifier.size(32.dp)) { WorkerEditIcon() }
                    val onExportWorkerPdf = remember(onExportWorkerPdf, worker) { { onExportWorkerPdf(worker.workerName) } }
                    IconButton(onClick = onExportWorkerPdf, modifier = Modifier.size(32.dp)) { WorkerExportIcon() }
                    val onDeleteWorker = remember(onDeleteWorker, worker) { { onDeleteWorker(worker.workerName) } }
                    IconButton(onClick = onDeleteWorker, modifier = Modifier.size(32.dp)) { WorkerDeleteIcon() }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // All three tiles carry weight 1f, so they split the row width evenly after the
                // two 8dp gaps. The fixed light fills drop to 0.2 alpha in dark theme so they do
                // not glare.
                Surface(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFE0F2FE).copy(alpha = if (isSystemInDarkTheme()) 0.2f else 1.0f)
                ) {
                    WorkerPaidLabel(worker)
                }

                Surface(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    color = Color(0xFFDCFCE7).copy(alpha = if (isSystemInDarkTheme()) 0.2f else 1.0f)
                ) {
                    WorkerOwedLabel(worker, currency)
                }

                // Any balance at or below 0.0001, including negatives, counts as settled. For
                // example, 0.00005 gives the grey accent and a neutral tile, while 0.01 gives the
                // red accent and a red tile.
                val hasBalance = worker.remainingBalance > 0.0001
                val balanceAccentColor = if (hasBalance) Color(0xFFDC2626) else Color.Gray
                // A settled balance uses the theme's `surfaceVariant` at half alpha instead of a
                // fixed colour, so it follows the theme in both light and dark modes.
                Surface(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(10.dp),
                    color = if (hasBalance) 
                        Color(0xFFFEE2E2).copy(alpha = if (isSystemInDarkTheme()) 0.2f else 1.0f) 
                    else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                ) {
                    // `hasBalance` is passed on together with the accent colour, so the label can
                    // style its text to match the tile chosen above.
                    WorkerBalanceLabel(balanceAccentColor, worker, hasBalance)
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both action buttons take weight 1f, so they share the row equally. Each forwards
                // only the worker's name, through a lambda remembered on the same keys as the
                // header buttons.
                val onAddWorkLog = remember(onAddWorkLogForWorker, worker) { { onAddWorkLogForWorker(worker.workerName) } }
                OutlinedButton(
                    onClick = onAddWorkLog,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(8.dp, 4.dp)
                ) { WorkerWorkLogLabel() }
                val onAddPaymentForWorker = remember(onAddPaymentForWorker, worker) { { onAddPaymentForWorker(worker.workerName) } }
                FilledTonalButton(
                    onClick = onAddPaymentForWorker,
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    contentPadding = PaddingValues(8.dp, 4.dp)
                ) { WorkerPaymentLabel() }
            }
        }
    }
}
