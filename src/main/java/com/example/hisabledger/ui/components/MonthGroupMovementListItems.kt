/*
 * The month groups of a ledger as lazy-list items: one card per month with its label, movement
 * count and per-currency net, and, while the month is expanded, its movements. The contact's
 * ledger and the general transactions screen both list their months through here; each calls it
 * with its own argument names, so the second set defaults to the first.
 */
package com.example.hisabledger.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.util.MonthlyBatchRow
import com.example.hisabledger.util.formatAmount

/**
 * Each argument has two names. The body reads only the second set (groups, expandedMonths,
 * onToggleMonth, onOpenMovement, onOpenEntryGroup, onOpenSaleInvoice), which defaults to the
 * first, so a caller passing only monthGroups gets groups = monthGroups. When both names are
 * passed, the second one wins. isScreenshotMode, customLabels and saleInfoByTransactionId have no
 * default.
 */
fun LazyListScope.monthGroupMovementListItems(
    monthGroups: List<MonthGroupUiModel> = emptyList(),
    expandedStateByMonthKey: Map<String, Boolean> = emptyMap(),
    onToggleExpanded: (String) -> Unit = {},
    isScreenshotMode: Boolean,
    customLabels: Map<TransactionType, String>,
    onTransactionClick: (Transaction) -> Unit = {},
    onNavigateToRecurringBatch: (MonthlyBatchRow) -> Unit = {},
    saleIdByTransactionId: Map<String, Long> = emptyMap(),
    saleInfoByTransactionId: Map<String, SaleMovementInfo>,
    onNavigateToSaleInvoice: (Long) -> Unit = {},
    groups: List<MonthGroupUiModel> = monthGroups,
    expandedMonths: Map<String, Boolean> = expandedStateByMonthKey,
    onToggleMonth: (String) -> Unit = onToggleExpanded,
    onOpenMovement: (Transaction) -> Unit = onTransactionClick,
    onOpenEntryGroup: (MonthlyBatchRow) -> Unit = onNavigateToRecurringBatch,
    onOpenSaleInvoice: (Long) -> Unit = onNavigateToSaleInvoice,
    onLongPressMovement: (Transaction) -> Unit = {},
) {
    groups.forEach { group ->
        item(key = group.monthKey) {
            // A month without an entry in the map counts as collapsed. This function never changes
            // the map itself; a tap only calls onToggleMonth, so the card opens only after the
            // caller updates expandedMonths.
            val expanded = expandedMonths[group.monthKey] ?: false
            Card(Modifier.fillMaxWidth()) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onToggleMonth(group.monthKey) }
                            .padding(horizontal = 12.dp, vertical = if (isScreenshotMode) 6.dp else 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(Modifier.weight(1f)) {
                            Text(group.monthLabel, fontWeight = FontWeight.Bold)
                            // The count is group.items.size.
                            Text(
                                stringResource(R.string.tx_movements_count, group.items.size),
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            // The card shows one line per currency, in the totals map's iteration
                            // order.
                            group.totals.forEach { (currency, net) ->
                                Text("${net.formatAmount()} $currency", style = MaterialTheme.typography.bodySmall)
                            }
                        }
                        Icon(
                            if (expanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                            contentDescription = group.monthLabel
                        )
                    }
                    if (expanded) {
                        // The dark flag comes from the background's luminance: below 0.5 counts as
                        // dark, so a black background (luminance 0) gives true. Screenshot mode
                        // also switches the rows to compact mode.
                        MonthGroupCardMovementContent(
                            group = group,
                            showHeader = true,
                            isDark = MaterialTheme.colorScheme.background.luminance() < 0.5f,
                            onTransactionClick = onOpenMovement,
                            customLabels = customLabels,
                            saleIdByTransactionId = saleIdByTransactionId,
                            saleInfoByTransactionId = saleInfoByTransactionId,
                            compactMode = isScreenshotMode,
                            onViewInvoice = onOpenSaleInvoice,
                            onBatchClick = onOpenEntryGroup,
                            onTransactionLongClick = onLongPressMovement
                        )
                    }
                }
            }
        }
    }
}

/**
 * Gives each month without a stored state its default: the newest (first) month open, the others
 * closed. Months the user already opened or closed keep their state.
 */
fun initializeDefaultExpandedMonths(
    monthGroups: List<MonthGroupUiModel>,
    expandedMonths: SnapshotStateMap<String, Boolean>,
) {
    // Only months without a key are set, and only the first index gets true. For example, [Mar,
    // Feb] on an empty map gives Mar=true and Feb=false; if Apr is later prepended, Apr becomes
    // true and Mar keeps its stored value. Keys of months that have gone are never removed.
    monthGroups.forEachIndexed { index, group ->
        if (!expandedMonths.containsKey(group.monthKey)) expandedMonths[group.monthKey] = index == 0
    }
}
