/*
 * The ledger's tab row (all, for you, on you, each with its count) and the expand / collapse all
 * months toggle. ContactToolbarRow is the same bar as the contact screen lays it out.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R

/**
 * Draws one chip per TransactionFilter entry in declaration order, followed by the optional expand
 * or collapse button. The selected tab and its counts come from the caller, and a chip tap is
 * reported through onViewModelAction.
 */
@Composable
internal fun TransactionControlsBar(
    selectedTab: TransactionFilter,
    tabCounts: Map<TransactionFilter, Int>,
    onViewModelAction: (TransactionFilter) -> Unit,
    showCollapseAll: Boolean,
    allExpanded: Boolean,
    onToggleAll: () -> Unit,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The when has no else branch, so adding a TransactionFilter entry will not compile until
        // it gets a label here.
        TransactionFilter.entries.forEach { tab ->
            val title = when (tab) {
                TransactionFilter.ALL -> stringResource(R.string.all)
                TransactionFilter.FOR_YOU -> stringResource(R.string.for_you)
                TransactionFilter.ON_YOU -> stringResource(R.string.on_you)
            }
            // A tab with no entry in tabCounts shows a count of 0.
            FilterChip(
                selected = tab == selectedTab,
                onClick = { onViewModelAction(tab) },
                label = { Text("$title (${tabCounts[tab] ?: 0})") }
            )
        }
        // The button offers to collapse when every month is open, and to expand otherwise.
        if (showCollapseAll) {
            TextButton(onClick = onToggleAll) {
                Text(stringResource(if (allExpanded) R.string.tx_collapse_all_months else R.string.tx_expand_all_months))
            }
        }
    }
}

/**
 * Passes its callbacks straight through to TransactionControlsBar and always shows the toggle
 * button.
 */
@Composable
internal fun ContactToolbarRow(
    selectedTab: TransactionFilter,
    onTabSelected: (TransactionFilter) -> Unit,
    tabCounts: Map<TransactionFilter, Int>,
    allMonthsExpanded: Boolean,
    onToggleAllMonthsExpanded: () -> Unit,
) {
    TransactionControlsBar(
        selectedTab = selectedTab,
        tabCounts = tabCounts,
        onViewModelAction = onTabSelected,
        showCollapseAll = true,
        allExpanded = allMonthsExpanded,
        onToggleAll = onToggleAllMonthsExpanded
    )
}
