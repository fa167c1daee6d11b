/*
 * Renders one month group's movements as a full-width column: an optional top divider, then each
 * item as a transaction row or a batch row, with a tint on alternate rows and dividers between
 * rows. Each row's click callback is wrapped so the caller receives that row's own transaction or
 * batch. Transaction rows look up their sale details by transaction id.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.util.MonthlyBatchRow

@Composable
internal fun MonthGroupCardMovementContent(
    group: MonthGroupUiModel,
    showHeader: Boolean,
    isDark: Boolean,
    onTransactionClick: (Transaction) -> Unit,
    customLabels: Map<TransactionType, String>,
    saleIdByTransactionId: Map<String, Long>,
    saleInfoByTransactionId: Map<String, SaleMovementInfo>,
    compactMode: Boolean,
    onViewInvoice: (Long) -> Unit,
    onBatchClick: (MonthlyBatchRow) -> Unit,
    onTransactionLongClick: (Transaction) -> Unit = {}
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The top divider is drawn only when a header is shown above this content.
        if (showHeader) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f)
            )
        }
        group.items.forEachIndexed { idx, item ->
            // Odd rows get a light tint so adjacent rows are easier to tell apart
            val rowBg = if (idx % 2 == 1) {
                // Dark theme uses a lighter tint (0.14 versus 0.18 alpha). For example, rows at
                // idx 0 and 2 stay transparent and the row at idx 1 is tinted.
                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = if (isDark) 0.14f else 0.18f)
            } else {
                Color.Transparent
            }
            when (item) {
                is MovementUiItem.Tx -> {
                    val txId = item.transaction.id
                    // The saleId comes from saleInfoByTransactionId first and falls back to
                    // saleIdByTransactionId. If neither map holds txId, both saleId and saleInfo
                    // are null.
                    TransactionMovementRow(
                        transaction = item.transaction,
                        onClick = { onTransactionClick(item.transaction) },
                        customLabels = customLabels,
                        saleId = saleInfoByTransactionId[txId]?.saleId ?: saleIdByTransactionId[txId],
                        saleInfo = saleInfoByTransactionId[txId],
                        onViewInvoice = onViewInvoice,
                        compactMode = compactMode,
                        rowBackground = rowBg,
                        onLongClick = { onTransactionLongClick(item.transaction) }
                    )
                }
                is MovementUiItem.Batch -> {
                    BatchMovementRow(
                        batch = item.batch,
                        onClick = { onBatchClick(item.batch) },
                        compactMode = compactMode,
                        rowBackground = rowBg
                    )
                }
            }
            // Dividers go only between rows. With three items they follow idx 0 and 1 but not idx
            // 2. An empty group draws no rows and no dividers.
            if (idx < group.items.lastIndex) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 10.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.30f)
                )
            }
        }
    }
}
