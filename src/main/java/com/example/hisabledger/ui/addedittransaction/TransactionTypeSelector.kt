/*
 * Draws a two-by-two grid of tappable chips for picking a transaction type, and reports a tap
 * through onTypeSelected. ModernTransactionTypeSelector builds a fixed list of four options and
 * splits it into two rows. Each TransactionTypeChipCard works out its colors from two flags:
 * whether it is selected and whether its option is positive. The caller owns the selection and
 * must pass the new selectedType back in for the highlight to move.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.ui.theme.cardDark

/**
 * Modern, enhanced transaction type selector with improved UX
 * Features:
 * - Compact card design with enhanced visual hierarchy
 * - Distinct background colors for better differentiation
 * - Better text sizing and truncation handling
 */
@Composable
fun ModernTransactionTypeSelector(
    selectedType: TransactionType,
    onTypeSelected: (TransactionType) -> Unit,
    modifier: Modifier = Modifier,
    customLabels: Map<TransactionType, String> = emptyMap()
) {
    // The order here sets the layout: the first two entries fill the top row and the last two fill
    // the bottom row. LEND and MAKE_PAYMENT are positive and share one description, while BORROW
    // and RECEIVE_PAYMENT are negative and share the other.
    val options = listOf(
        TransactionTypeOption(
            type = TransactionType.LEND,
            labelRes = R.string.transaction_type_lend_label,
            indicatorRes = R.string.transaction_indicator_for_me,
            isPositive = true,
            icon = Icons.Default.ArrowUpward
        ),
        TransactionTypeOption(
            type = TransactionType.BORROW,
            labelRes = R.string.transaction_type_borrow_label,
            indicatorRes = R.string.transaction_indicator_on_me,
            isPositive = false,
            icon = Icons.Default.ArrowDownward
        ),
        TransactionTypeOption(
            type = TransactionType.MAKE_PAYMENT,
            labelRes = R.string.transaction_type_make_payment_label,
            indicatorRes = R.string.transaction_indicator_for_me,
            isPositive = true,
            icon = Icons.Default.Upload
        ),
        TransactionTypeOption(
            type = TransactionType.RECEIVE_PAYMENT,
            labelRes = R.string.transaction_type_receive_payment_label,
            indicatorRes = R.string.transaction_indicator_on_me,
            isPositive = false,
            icon = Icons.Default.Download
        )
    )

    // The outer spacedBy(8.dp) matches each row's horizontal spacing, so the gaps in the grid are
    // even.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Top row: Lend, Borrow
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // take(2) and takeLast(2) only cover every option while the list has exactly four
            // entries. With five entries, the middle one would appear in neither row.
            options.take(2).forEach { option ->
                val isSelected = selectedType == option.type
                // A type that is missing from customLabels gives null here, and the chip then
                // falls back to its string resource.
                val customLabel = customLabels[option.type]
                // weight(1f) on both chips splits the row width evenly, so every chip in the grid
                // has the same width no matter how long its label is.
                TransactionTypeChipCard(
                    option = option,
                    isSelected = isSelected,
                    onClick = { onTypeSelected(option.type) },
                    modifier = Modifier.weight(1f),
                    customLabel = customLabel
                )
            }
        }

        // Bottom row: Make Payment, Receive Payment
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Each chip's click lambda captures its own option.type, so a tap reports that chip's
            // type and not the loop's last value.
            options.takeLast(2).forEach { option ->
                val isSelected = selectedType == option.type
                val customLabel = customLabels[option.type]
                TransactionTypeChipCard(
                    option = option,
                    isSelected = isSelected,
                    onClick = { onTypeSelected(option.type) },
                    modifier = Modifier.weight(1f),
                    customLabel = customLabel
                )
            }
        }
    }
}

/**
 * Transaction Type Chip Card - Chip-like design (rounded rectangle)
 */
@Composable
fun TransactionTypeChipCard(
    option: TransactionTypeOption,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    customLabel: String? = null
) {
    // A custom label must contain a non-blank character to be used. For example, a LEND entry of
    // "Gave" shows "Gave", but an entry of "  " falls back to the resource label.
    val label = customLabel?.takeIf { it.isNotBlank() } ?: stringResource(option.labelRes)
    val positive = option.isPositive
    // The dark palette is used only when the theme's surface color exactly equals cardDark. Any
    // other surface color, including one that is close to it, gets the light palette.
    val isDarkTheme = MaterialTheme.colorScheme.surface == cardDark
    
    // Distinct background colors - chip-style with subtle differentiation
    val containerColor = when {
        // The branches are checked in order, so the two selected cases come before the unselected
        // positive case. A selected positive chip therefore never reaches the third branch.
        isSelected && positive -> if (isDarkTheme) Color(0xFF15803D) else Color(0xFF16A34A) // Green background for selected
        isSelected && !positive -> if (isDarkTheme) Color(0xFFB91C1C) else Color(0xFFDC2626) // Red background for selected
        positive -> if (isDarkTheme) Color(0xFF064E3B).copy(alpha = 0.35f) else Color(0xFFF0FDF4) // Subtle light green
        else -> if (isDarkTheme) Color(0xFF7F1D1D).copy(alpha = 0.35f) else Color(0xFFFEF2F2) // Subtle light red
    }
    
    // The border follows the same four cases as the container, and its width also changes with
    // selection further down, so a selected chip gets both a stronger color and a thicker stroke.
    val borderColor = when {
        isSelected && positive -> if (isDarkTheme) Color(0xFF22C55E) else Color(0xFF15803D)
        isSelected && !positive -> if (isDarkTheme) Color(0xFFEF4444) else Color(0xFFB91C1C)
        positive -> if (isDarkTheme) Color(0xFF16A34A).copy(alpha = 0.45f) else Color(0xFFBBF7D0)
        else -> if (isDarkTheme) Color(0xFFDC2626).copy(alpha = 0.45f) else Color(0xFFFECACA)
    }
    
    // Selected chips use white for the icon, label and badge text because they sit on the solid
    // fill. Unselected chips tint the icon by polarity instead.
    val iconTint = when {
        isSelected -> Color.White
        positive -> if (isDarkTheme) Color(0xFF4ADE80) else Color(0xFF16A34A)
        else -> if (isDarkTheme) Color(0xFFF87171) else Color(0xFFDC2626)
    }
    
    // Polarity does not change the label color when a chip is unselected. Only the icon, badge and
    // container carry the positive or negative hint.
    val labelTint = when {
        isSelected -> Color.White
        else -> MaterialTheme.colorScheme.onSurface
    }
    
    // A selected badge is a translucent white laid over the solid chip fill, so its visible color
    // depends on the container color beneath it.
    val badgeBg = when {
        isSelected -> Color.White.copy(alpha = 0.25f)
        positive -> if (isDarkTheme) Color(0xFF14532D).copy(alpha = 0.6f) else Color(0xFFDCFCE7)
        else -> if (isDarkTheme) Color(0xFF7F1D1D).copy(alpha = 0.6f) else Color(0xFFFEE2E2)
    }
    
    // The badge text color is passed to TransactionTypeBadgeText, which draws inside the badge
    // surface.
    val badgeText = when {
        isSelected -> Color.White
        positive -> if (isDarkTheme) Color(0xFF86EFAC) else Color(0xFF15803D)
        else -> if (isDarkTheme) Color(0xFFFCA5A5) else Color(0xFFB91C1C)
    }

    // The clip is applied before clickable so the touch ripple stays inside the rounded corners.
    // The fixed 54.dp height keeps both rows the same size.
    Surface(
        modifier = modifier
            .height(54.dp)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        color = containerColor,
        shadowElevation = if (isSelected) 2.dp else 0.dp,
        border = BorderStroke(
            width = if (isSelected) 1.5.dp else 1.dp,
            color = borderColor
        )
    ) {
        // The inner row fills the fixed-height surface and centers its items vertically, so the
        // icon, label and badge line up.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 8.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // contentDescription is null because the text label next to the icon already names the
            // option.
            Icon(
                imageVector = option.icon,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = iconTint
            )
            Spacer(modifier = Modifier.width(6.dp))
            // weight(1f) gives the label whatever space is left after the icon, the spacers and
            // the badge. A long label is cut to one line with an ellipsis, and the badge is never
            // pushed out of the chip.
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = labelTint,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 13.sp,
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.SemiBold
                )
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The badge surface sizes itself to its content, and its rounded shape uses a smaller
            // radius than the chip's.
            Surface(
                shape = RoundedCornerShape(6.dp),
                color = badgeBg
            ) {
                // The whole option is handed over, so the badge content comes from that option
                // rather than from the label text chosen above.
                TransactionTypeBadgeText(
                    option = option,
                    textColor = badgeText
                )
            }
        }
    }
}

/** The option's indicator ("owed to me" / "owed by me") inside the chip's badge. */
@Composable
private fun TransactionTypeBadgeText(option: TransactionTypeOption, textColor: Color) {
    Text(
        text = stringResource(option.indicatorRes),
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = textColor,
        maxLines = 1,
        style = MaterialTheme.typography.labelSmall
    )
}
