/*
 * Displays the ledger as a scrolling list of transactions grouped by month, inside a scaffold with
 * a top bar. Month groups, custom labels and sale info keyed by transaction id are collected from
 * the view model as state, so any new emission recomposes the list. One remembered map from month
 * key to expanded flag is shared by the default-expansion effect, the top bar actions, the
 * per-month toggle and the derived all-expanded flag. Screenshot mode is local state that tightens
 * spacing. All navigation goes out through the callback parameters.
 */
package com.example.hisabledger.ui.transactions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.UnfoldLess
import androidx.compose.material.icons.filled.UnfoldMore
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.ui.components.MonthGroupUiModel
import com.example.hisabledger.ui.components.initializeDefaultExpandedMonths
import com.example.hisabledger.ui.components.monthGroupMovementListItems

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionsScreen(
    viewModel: TransactionsViewModel = hiltViewModel(),
    onNavigateToTransactionDetails: (String) -> Unit = {},
    onNavigateToRecurringDetail: (String) -> Unit = {},
    onNavigateToSaleInvoice: (Long) -> Unit = {},
    onNavigateUp: (() -> Unit)? = null,
) {
    val monthGroups by viewModel.monthGroups.collectAsState()
    val customLabels by viewModel.customLabels.collectAsState()
    val saleInfoByTransactionId by viewModel.saleInfoByTransactionId.collectAsState()
    // Held with remember rather than rememberSaveable, so screenshot mode resets when the activity
    // is recreated.
    var isScreenshotMode by remember { mutableStateOf(false) }
    // Entries are never removed here, so a month keeps its expanded flag across later emissions of
    // the groups.
    val expandedMonths = remember { mutableStateMapOf<String, Boolean>() }
    var pendingDelete by remember { mutableStateOf<Transaction?>(null) }

    // Reruns whenever a new groups list is emitted; the loop only writes keys still missing
    // afterwards, so choices the user already made are kept.
    LaunchedEffect(monthGroups) {
        initializeDefaultExpandedMonths(monthGroups, expandedMonths)
        // Months without a stored state start expanded only when they are the first group
        monthGroups.forEachIndexed { index, group ->
            if (!expandedMonths.containsKey(group.monthKey)) {
                // For example, groups [March, February] with an empty map give March true and
                // February false.
                expandedMonths[group.monthKey] = index == 0
            }
        }
    }

    // The toMap() copy is used as a key so the flag is recomputed whenever any entry changes, not
    // only when the groups change. A missing key counts as collapsed, and an empty group list
    // gives false.
    val allMonthsExpanded = remember(monthGroups, expandedMonths.toMap()) {
        monthGroups.isNotEmpty() && monthGroups.all { expandedMonths[it.monthKey] ?: false }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Ledger") },
                navigationIcon = { TopBarNavigationIcon(onNavigateUp) },
                actions = {
                    TopBarActions(
                        allMonthsExpanded = allMonthsExpanded,
                        monthGroups = monthGroups,
                        isScreenshotMode = isScreenshotMode,
                        onScreenshotModeChange = { isScreenshotMode = it },
                        expandedMonths = expandedMonths,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background),
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(MaterialTheme.colorScheme.background),
            contentPadding = PaddingValues(
                horizontal = 12.dp,
                vertical = if (isScreenshotMode) 6.dp else 10.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(if (isScreenshotMode) 6.dp else 10.dp),
        ) {
            if (monthGroups.isEmpty()) {
                item(key = "empty_log") { EmptyTransactionLog() }
            } else {
                monthGroupMovementListItems(
                    groups = monthGroups,
                    expandedMonths = expandedMonths,
                    onToggleMonth = { monthKey ->
                        expandedMonths[monthKey] = !(expandedMonths[monthKey] ?: false)
                    },
                    isScreenshotMode = isScreenshotMode,
                    customLabels = customLabels,
                    onOpenMovement = { item -> onNavigateToTransactionDetails(item.id) },
                    onOpenEntryGroup = { group -> onNavigateToRecurringDetail(group.ruleId) },
                    saleInfoByTransactionId = saleInfoByTransactionId,
                    onOpenSaleInvoice = onNavigateToSaleInvoice,
                    onLongPressMovement = { pendingDelete = it },
                )
            }
        }
    }

    pendingDelete?.let { tx ->
        AlertDialog(
            onDismissRequest = { pendingDelete = null },
            title = { Text(stringResource(R.string.delete_transaction)) },
            text = { Text(stringResource(R.string.delete_transaction_confirmation)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.onDeleteTransaction(tx.id)
                    pendingDelete = null
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { pendingDelete = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}

/** Back arrow, shown only when the screen was opened from another one. */
@Composable
private fun TopBarNavigationIcon(onNavigateUp: (() -> Unit)?) {
    if (onNavigateUp != null) {
        IconButton(onClick = onNavigateUp) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
        }
    }
}

/** Expands or collapses every month at once, and switches the compact screenshot mode. */
@Composable
private fun TopBarActions(
    allMonthsExpanded: Boolean,
    monthGroups: List<MonthGroupUiModel>,
    isScreenshotMode: Boolean,
    onScreenshotModeChange: (Boolean) -> Unit,
    expandedMonths: SnapshotStateMap<String, Boolean>,
) {
    if (monthGroups.size > 1) {
        IconButton(onClick = { monthGroups.forEach { expandedMonths[it.monthKey] = !allMonthsExpanded } }) {
            Icon(
                if (allMonthsExpanded) Icons.Default.UnfoldLess else Icons.Default.UnfoldMore,
                contentDescription = stringResource(if (allMonthsExpanded) R.string.tx_collapse_all_months else R.string.tx_expand_all_months)
            )
        }
    }
    IconButton(onClick = { onScreenshotModeChange(!isScreenshotMode) }) {
        Icon(
            if (isScreenshotMode) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
            contentDescription = stringResource(if (isScreenshotMode) R.string.tx_screenshot_mode_exit else R.string.tx_screenshot_mode_enter)
        )
    }
}

@Composable
private fun EmptyTransactionLog() {
    Column(Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.tx_empty_title), style = MaterialTheme.typography.titleMedium)
        Text(
            stringResource(R.string.tx_empty_subtitle),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}
