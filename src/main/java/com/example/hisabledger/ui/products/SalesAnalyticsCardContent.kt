/*
 * Shows a sales-and-profit line chart inside a card's column, or a centered placeholder when there
 * is nothing to plot. Each analytics point feeds both series at its list position, and the bottom
 * axis uses that same position to look up the point's label. So one index ties each x value to its
 * sales amount, its profit and its axis text.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ShowChart
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.SalesAnalytics
import com.patrykandpatrick.vico.compose.axis.horizontal.rememberBottomAxis
import com.patrykandpatrick.vico.compose.axis.vertical.rememberStartAxis
import com.patrykandpatrick.vico.compose.chart.Chart
import com.patrykandpatrick.vico.compose.chart.line.lineChart
import com.patrykandpatrick.vico.core.axis.AxisPosition
import com.patrykandpatrick.vico.core.axis.formatter.AxisValueFormatter
import com.patrykandpatrick.vico.core.entry.entryModelOf
import com.patrykandpatrick.vico.core.entry.entryOf

@Composable
internal fun ColumnScope.SalesAnalyticsCardContent(analytics: SalesAnalytics) {
    // The chart is shown only when at least one period has non-zero sales or profit
    val hasData = analytics.points.any { it.totalAmount != 0.0 || it.totalProfit != 0.0 }
    // An empty points list makes any() return false, so it gets the placeholder. Negative values
    // count as data: a single point with profit -5.0 shows the chart.
    if (hasData) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The legend lists sales before profit, the same order as the two series passed to
                // the model below.
                ChartLegendItem(stringResource(R.string.total_sales), MaterialTheme.colorScheme.primary)
                ChartLegendItem(stringResource(R.string.total_profit), MaterialTheme.colorScheme.secondary)
            }
            Spacer(Modifier.height(10.dp))

            // Keyed on the points list, so the entries are rebuilt only when the list changes, not
            // on every recomposition. Both series share the x index: the third point becomes x = 2
            // in each, with its amount and profit converted to Float.
            val model = remember(analytics.points) {
                entryModelOf(
                    analytics.points.mapIndexed { index, point -> entryOf(index, point.totalAmount.toFloat()) },
                    analytics.points.mapIndexed { index, point -> entryOf(index, point.totalProfit.toFloat()) },
                )
            }
            Chart(
                chart = lineChart(),
                model = model,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(210.dp),
                startAxis = rememberStartAxis(),
                bottomAxis = rememberBottomAxis(
                    valueFormatter = remember(analytics) {
                        // Truncates the axis value to an index, so 2.0 shows points[2].label. An
                        // index past the list end, or a null label, shows an empty string instead
                        // of throwing. The formatter is keyed on analytics because its lambda
                        // captures it.
                        AxisValueFormatter<AxisPosition.Horizontal.Bottom> { value, _ ->
                            analytics.points.getOrNull(value.toInt())?.label.orEmpty()
                        }
                    },
                ),
            )
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // No content description, because the text below already says there are no sales.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ShowChart,
                contentDescription = null,
                modifier = Modifier.size(34.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
            )
            Text(
                text = stringResource(R.string.no_sales_yet),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
