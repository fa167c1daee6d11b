/*
 * Lays out one full-width row of summary metrics for the filtered sales: the total amount with the
 * sale count, the profit, and the outstanding credit. All values come in already computed, and the
 * row only formats and colours them. Items are spread with SpaceBetween and centred vertically, so
 * two or three metrics fill the width evenly.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.util.formatAmount

internal class SalesSummaryRow(
    private val filteredSales: List<Sale>,
    private val totalFilteredAmount: Double,
    private val totalFilteredProfit: Double,
    private val totalRemaining: Double
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The count shown beside the total is filteredSales.size. For example, 4 filtered
            // sales give "(4)".
            HistorySummaryMetric("الإجمالي (${filteredSales.size})", totalFilteredAmount.formatAmount(), MaterialTheme.colorScheme.primary)
            // Profit is green at zero or above and uses the theme error colour below zero. For
            // example, 0.0 is green and -5.0 is red. The credit metric that follows uses a 0.0001
            // cutoff, so 0.00005 hides it and 0.01 shows it.
            HistorySummaryMetric("الأرباح", totalFilteredProfit.formatAmount(), if (totalFilteredProfit >= 0) CashGreen else MaterialTheme.colorScheme.error)
            // Outstanding credit is shown only when it is meaningfully above zero
            if (totalRemaining > 0.0001) HistorySummaryMetric("متبقي آجل", totalRemaining.formatAmount(), CreditAmber)
        }
    }
}
