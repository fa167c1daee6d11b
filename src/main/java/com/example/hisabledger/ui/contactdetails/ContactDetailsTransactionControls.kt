/*
 * Shows the transaction tab bar with per-tab counts and a toggle that expands or collapses every
 * month group by writing into the shared expandedMonths map, keyed by monthKey.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.hisabledger.ui.components.MonthGroupUiModel

/**
 * Animated content showing the transaction tab selector together with the
 * expand/collapse-all toggle for the month groups.
 */
internal class ContactDetailsTransactionControls(
    private val viewModel: ContactDetailsViewModel,
    private val allMonthsExpanded: Boolean,
    private val monthGroups: State<List<MonthGroupUiModel>>,
    private val selectedTab: State<TransactionFilter>,
    private val tabCounts: State<Map<TransactionFilter, Int>>,
    private val expandedMonths: SnapshotStateMap<String, Boolean>
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The collapse-all toggle appears only when there are two or more month groups;
        // onTabSelected is remembered per viewModel so the bar receives the same callback across
        // recompositions.
        TransactionControlsBar(
            selectedTab = selectedTab.value,
            tabCounts = tabCounts.value,
            onViewModelAction = remember(viewModel) { viewModel::onTabSelected },
            showCollapseAll = monthGroups.value.size > 1,
            allExpanded = allMonthsExpanded,
            onToggleAll = remember(allMonthsExpanded, monthGroups) {
                {
                    // The lambda is keyed on allMonthsExpanded so it is rebuilt when that flag
                    // changes; when true, every group is set to false.
                    val shouldExpand = !allMonthsExpanded
                    // Only months currently in monthGroups are written; other keys keep their
                    // values.
                    monthGroups.value.forEach { expandedMonths[it.monthKey] = shouldExpand }
                }
            }
        )
    }
}
