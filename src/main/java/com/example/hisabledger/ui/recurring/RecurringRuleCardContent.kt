/*
 * Renders the inner body of a recurring-rule card in Compose as three stacked rows: the title with
 * a status badge, the amount with the contact and lending direction, and the start-to-end date
 * range. The class holds only values supplied by its caller. The domain rule provides the text and
 * dates, and the caller provides the amount colour, the contact item and the lend flag, so nothing
 * is computed or remembered across recompositions.
 */
package com.example.hisabledger.ui.recurring

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.example.hisabledger.R
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.util.formatAmount

/** Body of a recurring rule card. */
internal class RecurringRuleCardContent(
    private val rule: RecurringRule,
    private val typeColor: Color,
    private val item: RecurringRuleItemUi,
    private val isLend: Boolean,
) {
    /**
     * Because this is an operator extension on ColumnScope, it can only be called where a
     * ColumnScope receiver is in scope. It emits its own Column padded by 14dp.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Column(Modifier.padding(14.dp)) {
            // Header row: title + badge
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                // The weight of 1f gives the title all width left after the badge is measured, so
                // a long title is squeezed instead of pushing the badge out of the row.
                Text(rule.title, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                // The badge background follows rule.active. An active rule gets the theme primary
                // colour at 10% alpha, and an inactive one gets light gray at 30% alpha.
                Surface(shape = RoundedCornerShape(6.dp), color = if (rule.active) MaterialTheme.colorScheme.primary.copy(alpha = 0.1f) else Color.LightGray.copy(alpha = 0.3f)) {
                    RecurringRuleBadge(rule)
                }
            }

            Spacer(Modifier.height(6.dp))

            // Amount row
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The amount goes through formatAmount and is followed by the currency and a fixed
                // per-day suffix. It is drawn bold in the caller's typeColor.
                Text(
                    "${rule.amountDefault.formatAmount()} ${rule.currency} / يوم",
                    style = MaterialTheme.typography.bodyMedium,
                    color = typeColor,
                    fontWeight = FontWeight.Bold,
                )
                // isLend chooses between two fixed direction labels. For a contact named Ali with
                // isLend true, the text reads " · Ali · " followed by the first label.
                Text(
                    " · ${item.contactName} · ${if (isLend) "له" else "عليه"}",
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                )
            }

            // Date range
            Spacer(Modifier.height(6.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                // The null content description marks this icon as decorative, so accessibility
                // services skip it.
                Icon(Icons.Default.DateRange, null, Modifier.size(14.dp), tint = Color.Gray)
                Spacer(Modifier.width(4.dp))
                // A null endDate is replaced by a fixed open-ended label. Both dates are shown
                // through their string form, with no extra formatting.
                Text(
                    "${rule.startDate} → ${rule.endDate ?: "مستمر"}",
                    style = MaterialTheme.typography.labelSmall,
                    color = Color.Gray,
                )
            }
        }
    }
}

/** The rule's state inside the card's badge: active or paused. */
@Composable
private fun RecurringRuleBadge(rule: RecurringRule) {
    Text(
        stringResource(if (rule.active) R.string.active else R.string.paused),
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        color = if (rule.active) MaterialTheme.colorScheme.primary else Color.Gray,
    )
}
