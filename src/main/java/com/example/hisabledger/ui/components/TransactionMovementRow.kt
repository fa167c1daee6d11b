/*
 * One transaction in a month group: its type label, description (or the sale's item summary),
 * date and signed amount, with a link to the sale invoice when the transaction belongs to a sale.
 * compactMode tightens the padding; a long press goes to onLongClick (the transactions screen
 * offers to delete the transaction there).
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.util.color
import com.example.hisabledger.util.displayLabel
import com.example.hisabledger.util.formatAmount
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TransactionMovementRow(
    transaction: Transaction,
    onClick: () -> Unit,
    customLabels: Map<TransactionType, String>,
    saleId: Long?,
    saleInfo: SaleMovementInfo?,
    onViewInvoice: (Long) -> Unit,
    compactMode: Boolean,
    rowBackground: Color,
    onLongClick: () -> Unit = {},
) {
    // combinedClickable gives the whole row both the tap and the long press, which is why
    // ExperimentalFoundationApi is opted in.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBackground)
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = if (compactMode) 6.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(transaction.type.displayLabel(customLabels), fontWeight = FontWeight.SemiBold)
            // A non-blank sale item summary is used in place of the description; a blank or
            // missing summary falls back to the description. When that is null or blank too, no
            // detail line is drawn.
            val detail = saleInfo?.itemSummary?.takeIf { it.isNotBlank() } ?: transaction.description
            if (!detail.isNullOrBlank()) {
                Text(detail, style = MaterialTheme.typography.bodySmall, maxLines = 2)
            }
            // transaction.date is taken as epoch milliseconds and shown as dd/MM/yyyy in the
            // device's default time zone; Locale.US keeps the digits Western whatever the device
            // locale.
            Text(
                SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Date(transaction.date)),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The invoice link depends only on saleId; saleInfo alone never adds it.
            if (saleId != null) {
                TextButton(onClick = { onViewInvoice(saleId) }) { Text(stringResource(R.string.sale_invoice)) }
            }
        }
        // The amount's colour comes from the transaction type's color(), not from the amount
        // itself.
        Text(
            "${transaction.amount.formatAmount()} ${transaction.currency}",
            color = transaction.type.color(),
            fontWeight = FontWeight.Bold
        )
    }
}
