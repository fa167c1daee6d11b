/*
 * Shows a card summarising a project's funding: total deposits received, cash paid and remaining
 * balance. Each amount goes through formatAmount and is followed by the currency string as given.
 * Only the remaining balance changes styling, with its colour chosen from its sign. All values are
 * read from the summary at composition time.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.project.ProjectFinancialSummary
import com.example.hisabledger.util.formatAmount

@Composable
internal fun FundingTabCardContent(
    summary: ProjectFinancialSummary,
    currency: String
) {
    // The card background is primaryContainer at 40% alpha composited over surface. This gives a
    // tinted colour that follows the theme instead of a see-through card.
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer.copy(
                alpha = 0.4f
            ).compositeOver(MaterialTheme.colorScheme.surface)
        )
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = "ملخص صندوق التمويل",
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // SpaceBetween pins deposits to the start edge and cash paid to the end edge. Any
            // leftover width falls between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = "إجمالي الإيداعات: ${formatAmount(summary.totalFundingReceived)} $currency",
                    fontWeight = FontWeight.SemiBold
                )
                // Cash paid is always drawn in the same fixed colour, whatever its value or sign.
                Text(
                    text = "المصروف: ${formatAmount(summary.totalCashPaid)} $currency",
                    color = Color(0xFF16A34A),
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // A balance of zero or more uses 0xFF0284C7, and a negative balance uses 0xFFDC2626.
            // For example, deposits of 1000 with 1200 paid would give a balance of -200, which
            // takes the second colour. An exact 0.0 takes the first.
            Text(
                text = "الرصيد المتبقي بالصندوق: ${formatAmount(summary.remainingFundBalance)} $currency",
                color = Color(
                    if (summary.remainingFundBalance >= 0.0) {
                        0xFF0284C7
                    } else {
                        0xFFDC2626
                    }
                ),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
