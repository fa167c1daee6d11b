/*
 * Lays out the contact details screen as one vertical column: a header with the balance and
 * currency choices, a tab toolbar that hides in screenshot mode, and a scrolling list of
 * transactions grouped by month. The constructor gathers plain values, read-only State holders and
 * MutableState flags that the caller owns. invoke reads them during composition, so a change to
 * any State value recomposes the screen. User actions go outward in one of three ways: to the view
 * model, to the navigation callbacks, or by writing the shared MutableState flags and the
 * expandedMonths map, for example to open the settle dialog or the transaction options sheet.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.ledger.BalanceSide
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.sales.SaleMovementInfo
import com.example.hisabledger.ui.components.monthGroupMovementListItems
import com.example.hisabledger.ui.components.MonthGroupUiModel

/**
 * currentBalance, balanceSide, otherBalances and allMonthsExpanded are plain values, so they stay
 * fixed for this instance; only the State parameters follow later changes.
 */
internal class ContactDetailsScreenContent(
    private val currentBalance: Double,
    private val balanceSide: BalanceSide,
    private val otherBalances: List<Pair<String, Double>>,
    private val viewModel: ContactDetailsViewModel,
    private val monthGroups: State<List<MonthGroupUiModel>>,
    private val customLabels: State<Map<TransactionType, String>>,
    private val onNavigateToRecurringDetail: (String) -> Unit,
    private val saleIdByTransactionId: State<Map<String, Long>>,
    private val saleInfoByTransactionId: State<Map<String, SaleMovementInfo>>,
    private val onNavigateToSaleInvoice: (Long) -> Unit,
    private val contact: State<Contact?>,
    private val section: State<Section?>,
    private val selectedCurrency: State<String>,
    private val supportedCurrencies: State<List<String>>,
    private val showSettleBalanceDialog: MutableState<Boolean>,
    private val isScreenshotMode: MutableState<Boolean>,
    private val allMonthsExpanded: Boolean,
    private val selectedTab: State<TransactionFilter>,
    private val tabCounts: State<Map<TransactionFilter, Int>>,
    private val expandedMonths: SnapshotStateMap<String, Boolean>,
    private val selectedTransaction: MutableState<Transaction?>,
    private val showTransactionOptionsSheet: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(MaterialTheme.colorScheme.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The settle action does no work here; it only raises showSettleBalanceDialog, leaving
            // the dialog to whatever code reads that flag.
            ContactHeaderSection(
                contact = contact.value,
                sectionName = section.value?.name,
                currentBalance = currentBalance,
                balanceSide = balanceSide,
                otherBalances = otherBalances,
                selectedCurrency = selectedCurrency.value,
                supportedCurrencies = supportedCurrencies.value,
                onCurrencySelected = viewModel::onCurrencySelected,
                onSettleBalanceClick = { showSettleBalanceDialog.value = true },
                isScreenshotMode = isScreenshotMode.value
            )

            // When screenshot mode toggles, the toolbar expands in over 200 ms with a 180 ms fade,
            // and collapses in 180 ms with a faster 140 ms fade.
            AnimatedVisibility(
                visible = !isScreenshotMode.value,
                enter = expandVertically(animationSpec = tween(durationMillis = 200)) +
                    fadeIn(animationSpec = tween(durationMillis = 180)),
                exit = shrinkVertically(animationSpec = tween(durationMillis = 180)) +
                    fadeOut(animationSpec = tween(durationMillis = 140))
            ) {
                // The expand-all action writes !allMonthsExpanded into expandedMonths for every
                // month key in the current groups, overwriting any per-month choice; months added
                // later get no entry until they are tapped.
                ContactToolbarRow(
                    selectedTab = selectedTab.value,
                    onTabSelected = viewModel::onTabSelected,
                    tabCounts = tabCounts.value,
                    allMonthsExpanded = allMonthsExpanded,
                    onToggleAllMonthsExpanded = {
                        monthGroups.value.forEach { monthGroup ->
                            expandedMonths[monthGroup.monthKey] = !allMonthsExpanded
                        }
                    }
                )
            }

            // Screenshot mode tightens the list: top padding goes from 8 to 6 dp, bottom padding
            // from 20 to 16 dp, and item spacing from 10 to 6 dp.
            val contentPadding = PaddingValues(
                start = 12.dp,
                top = if (isScreenshotMode.value) 6.dp else 8.dp,
                end = 12.dp,
                bottom = if (isScreenshotMode.value) 16.dp else 20.dp
            )
            val verticalArrangement = Arrangement.spacedBy(if (isScreenshotMode.value) 6.dp else 10.dp)
            val addTransactionList: LazyListScope.() -> Unit = {
                if (monthGroups.value.isEmpty()) {
                    // A fixed key keeps the placeholder item's identity stable across
                    // recompositions while the list stays empty.
                    item(key = "empty_transactions") {
                        Text(
                            text = "No transactions yet. Tap below to add your first entry.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 10.dp)
                        )
                    }
                } else {
                    // A month with no entry in expandedMonths counts as collapsed, so its first
                    // tap stores true and the next tap flips it back to false. Tapping a
                    // transaction records it in selectedTransaction and opens the options sheet
                    // through the shared flags.
                    monthGroupMovementListItems(
                        monthGroups = monthGroups.value,
                        expandedStateByMonthKey = expandedMonths,
                        onToggleExpanded = { monthKey ->
                            expandedMonths[monthKey] = !(expandedMonths[monthKey] ?: false)
                        },
                        isScreenshotMode = isScreenshotMode.value,
                        customLabels = customLabels.value,
                        onTransactionClick = { selected ->
                            selectedTransaction.value = selected
                            showTransactionOptionsSheet.value = true
                        },
                        onNavigateToRecurringBatch = { batch ->
                            onNavigateToRecurringDetail(batch.ruleId)
                        },
                        saleIdByTransactionId = saleIdByTransactionId.value,
                        saleInfoByTransactionId = saleInfoByTransactionId.value,
                        onNavigateToSaleInvoice = onNavigateToSaleInvoice
                    )
                }
            }

            // weight(1f) gives the list whatever height the header and toolbar leave, so only the
            // list scrolls while they stay in place.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentPadding = contentPadding,
                verticalArrangement = verticalArrangement,
                content = addTransactionList
            )

        }
    }
}
