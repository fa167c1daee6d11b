/*
 * One recurring rule's month in a month group: its title, how many occurrences were taken, the
 * date range and the month's total. A tap opens the rule.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.formatAmount

/**
 * The caller chooses the background, and the whole row is one tap target; compactMode cuts the
 * vertical padding from 10 dp to 6 dp.
 */
@Composable
fun BatchMovementRow(
    batch: MonthlyBatchRow,
    onClick: () -> Unit,
    compactMode: Boolean,
    rowBackground: Color,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = if (compactMode) 6.dp else 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(batch.title, fontWeight = FontWeight.SemiBold)
            // The count is the rule's takenCount for this month, put into the tx_movements_count
            // string.
            Text(
                stringResource(R.string.tx_movements_count, batch.takenCount),
                style = MaterialTheme.typography.bodySmall
            )
            // fromDate and toDate are printed as they are, with no date formatting here.
            Text(
                "${batch.fromDate} - ${batch.toDate}",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // The total is shown with formatAmount and the currency, in the default text colour rather
        // than a type colour.
        Text("${batch.totalAmount.formatAmount()} ${batch.currency}", fontWeight = FontWeight.Bold)
    }
}
