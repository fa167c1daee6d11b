/*
 * Sales analytics on the "sales_analytics" route: the chosen period's totals, the sales and profit
 * chart (SalesAnalyticsCardContent) and the top-selling products.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.usecase.SalesAnalyticsPeriod
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatAmount

/** A coloured dot and the name of the chart series it stands for. */
@Composable
internal fun ChartLegendItem(label: String, color: Color) {
    // The dot is a 10 dp circle filled with the series colour, 6 dp from its label.
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * The chip order follows this list; each period is paired with the string resource of its label.
 */
private val periods = listOf(
    SalesAnalyticsPeriod.TODAY to R.string.date_range_today,
    SalesAnalyticsPeriod.WEEKLY to R.string.weekly,
    SalesAnalyticsPeriod.THIS_MONTH to R.string.date_range_this_month,
    SalesAnalyticsPeriod.LAST_MONTH to R.string.date_range_last_month,
    SalesAnalyticsPeriod.ALL_TIME to R.string.all_time,
)

/**
 * Shows analytics for the selected period. Picking a chip calls onPeriodSelected, and the summary,
 * chart and top products are all read from state.analytics, so they change together when the view
 * model updates it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalesAnalyticsScreen(
    navController: NavController,
    viewModel: SalesAnalyticsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Read from the current analytics on each recomposition, so all three metrics belong to the
    // same period.
    val summary = state.analytics.summary
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.sales_analytics)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A chip is selected only when its period equals state.period, so at most one
                    // is selected.
                    items(periods) { (period, label) ->
                        FilterChip(selected = state.period == period, onClick = { viewModel.onPeriodSelected(period) }, label = { Text(stringResource(label)) })
                    }
                }
            }
            item {
                Card(Modifier.fillMaxWidth()) {
                    Row(Modifier.fillMaxWidth().padding(14.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Sales and profit carry the currency code, with profit in CashGreen; the
                        // third metric is the operation count as a plain number under the sales
                        // history label.
                        HistorySummaryMetric(stringResource(R.string.total_sales), "${formatAmount(summary.totalAmount)} ${state.currencyCode}", MaterialTheme.colorScheme.primary)
                        HistorySummaryMetric(stringResource(R.string.total_profit), "${formatAmount(summary.totalProfit)} ${state.currencyCode}", CashGreen)
                        HistorySummaryMetric(stringResource(R.string.sales_history), summary.operationCount.toString(), MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
            item {
                Card(Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.sales_and_profit_chart), Modifier.padding(start = 14.dp, top = 14.dp), fontWeight = FontWeight.Bold)
                    // The chart gets the whole analytics object and draws below the bold title
                    // inside the same card.
                    SalesAnalyticsCardContent(state.analytics)
                }
            }
            // The heading and rows are added only when there are top products, so an empty period
            // shows no empty heading.
            if (state.analytics.topProducts.isNotEmpty()) {
                item { Text(stringResource(R.string.top_selling_products), fontWeight = FontWeight.Bold) }
                // These rows have no key, so they are tracked by position in the list.
                items(state.analytics.topProducts) { top ->
                    Row(Modifier.fillMaxWidth()) {
                        Column(Modifier.weight(1f)) {
                            Text(top.product.name)
                            // The quantity is shown with the product's unit under the name.
                            Text("${formatAmount(top.totalQuantity, false)} ${top.product.unit}", style = MaterialTheme.typography.bodySmall)
                        }
                        // The amount is shown without a currency code, unlike the summary card
                        // above.
                        Text(formatAmount(top.totalAmount), fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
    }
}
