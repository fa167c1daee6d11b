/*
 * Past sales on the "sales_history" route: all, cash or credit ones, their totals, profit and what
 * credit sales still owe after the contacts' payments; a sale opens its invoice.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatAmount
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One metric of the summary row: its label over its value in the given colour. */
@Composable
internal fun HistorySummaryMetric(label: String, value: String, color: Color) {
    // The label sits in a smaller, muted style above the bold value, and both are centred in a
    // column so metrics placed side by side line up.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, fontWeight = FontWeight.Bold, color = color)
    }
}

/** The cash chip's label with how many cash sales there are. */
@Composable
internal fun CashSalesLabel(sales: State<List<Sale>>) {
    // The count covers the whole sales list, not the filtered one, so the chip's number stays the
    // same whichever filter is active; reading sales.value here makes the label follow each new
    // list.
    Text("${stringResource(R.string.cash_sale)} (${sales.value.count { !it.isCreditSale }})")
}

/**
 * Collects sales, contact names and credit allocations from the view model, filters the sales in
 * memory by the chosen chip, and shows three things from that one filtered list: the chip row, a
 * summary card and one clickable card per sale.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalesHistoryScreen(
    navController: NavController,
    viewModel: SalesHistoryViewModel = hiltViewModel(),
) {
    // Sales stays a State object rather than a delegated value because the chip helpers receive
    // the State and read .value themselves.
    val sales = viewModel.sales.collectAsStateWithLifecycle()
    val contactNames by viewModel.contactNames.collectAsStateWithLifecycle()
    val allocations by viewModel.creditAllocations.collectAsStateWithLifecycle()
    // Held with remember, not rememberSaveable, so the chosen filter is not saved and comes back
    // as ALL when the screen's state is recreated.
    val filter = remember { mutableStateOf(SaleTypeFilter.ALL) }
    // The list is refiltered on every recomposition, so it follows both a new sales emission and a
    // change of filter.
    val filtered = sales.value.filter {
        when (filter.value) {
            SaleTypeFilter.ALL -> true
            SaleTypeFilter.CASH -> !it.isCreditSale
            SaleTypeFilter.CREDIT -> it.isCreditSale
        }
    }
    // An allocation entry for the sale's id wins over the stored amount; for example,
    // remainingAmount 500 with an allocation whose effectiveRemaining is 200 shows 200, and a sale
    // with no entry shows 500.
    fun remainingOf(sale: Sale) = allocations[sale.id]?.effectiveRemaining ?: sale.remainingAmount

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.sales_history)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    item {
                        FilterChip(
                            selected = filter.value == SaleTypeFilter.ALL,
                            onClick = { filter.value = SaleTypeFilter.ALL },
                            label = { Text("${stringResource(R.string.all)} (${sales.value.size})") },
                        )
                    }
                    // Each helper returns a function that is applied to the item scope through
                    // (this).
                    item { CashFilterChipItem(filter, sales)(this) }
                    item { CreditFilterChipItem(filter, sales)(this) }
                }
            }
            item {
                Card(Modifier.fillMaxWidth()) {
                    // Totals and profit cover every filtered sale, but the outstanding figure adds
                    // only credit sales; cash 100 plus a credit sale of 300 with 120 left gives
                    // total 400 and outstanding 120, and under the CASH filter outstanding is 0.
                    SalesSummaryRow(
                        filtered,
                        filtered.sumOf { it.totalAmount },
                        filtered.sumOf { it.totalProfit },
                        filtered.filter { it.isCreditSale }.sumOf { remainingOf(it) },
                    )()
                }
            }
            // This also shows when sales exist but none match the chosen filter.
            if (filtered.isEmpty()) item { Text(stringResource(R.string.no_sales_yet)) }
            // Sale ids are the item keys, so they must be unique, because LazyColumn rejects
            // duplicate keys.
            items(filtered, key = { it.id }) { sale ->
                Card(Modifier.fillMaxWidth().clickable(onClick = OpenSaleInvoice(navController, sale))) {
                    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            // createdAt is read as epoch milliseconds and formatted in the device
                            // locale and time zone; a new formatter is built for each row at each
                            // recomposition.
                            Text("#${sale.id} • ${SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(sale.createdAt))}", fontWeight = FontWeight.SemiBold)
                            // A name is appended only when the sale has a contact id and that id
                            // is in the names map; otherwise the line shows just the sale type.
                            val who = sale.contactId?.let { contactNames[it] }
                            Text(
                                stringResource(if (sale.isCreditSale) R.string.credit_sale else R.string.cash_sale) + (who?.let { " • $it" } ?: ""),
                                style = MaterialTheme.typography.bodySmall,
                            )
                            val remaining = remainingOf(sale)
                            // Anything at or below 0.0001 counts as settled, so a leftover of
                            // 0.00003 shows no remaining line.
                            if (sale.isCreditSale && remaining > 0.0001) {
                                Text("${stringResource(R.string.remaining_amount)}: ${formatAmount(remaining)}", color = CreditAmber, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                        Text(formatAmount(sale.totalAmount), fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
