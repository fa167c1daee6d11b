/*
 * Shows, inside an AnimatedVisibilityScope, the packages that draw from one shared stock pool as a
 * column of rows. Each row gives the package name, how much it deducts from the pool in the pool's
 * unit, its selling price, and its profit when it has a cost. The edit and delete buttons hand
 * that row's product back through onEdit and onDelete, so the caller makes every change to the
 * list. An empty list gives an empty column.
 */
package com.example.hisabledger.ui.products

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.util.formatAmount

/**
 * قائمة العبوات المرتبطة بمخزون مشترك، تظهر عند توسيع بطاقة المخزون
 */
@Composable
internal fun AnimatedVisibilityScope.StockPoolGroupAnimatedContent(
    packages: List<Product>,
    pool: Product,
    onEdit: (Product) -> Unit,
    onDelete: (Product) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Profit is the selling price minus the cost, so 12.0 - 9.5 gives 2.5. It is worked out
        // for every package even when the row does not show it.
        packages.forEachIndexed { index, pkg ->
            val profit = pkg.sellingPrice - pkg.costPrice
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The weight lets this text column take all the width left after the buttons. A
                // long name is then cut off with an ellipsis instead of pushing the buttons out of
                // the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = pkg.name,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // The unit comes from the pool and not from the package, because the deducted
                    // quantity is taken from the shared stock.
                    Text(
                        text = "يخصم " + formatAmount(pkg.unitCostFromPool, false) +
                                " " + pool.unit + " • بيع: " + formatAmount(pkg.sellingPrice),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    // لا يُعرض الربح إلا إذا كانت للعبوة تكلفة
                    if (pkg.costPrice > 0.0) {
                        // A profit of zero or more uses ProfitGreen and a negative one uses the
                        // error colour, so 8 - 10 = -2 shows in the error colour.
                        Text(
                            text = "ربح: " + formatAmount(profit),
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.SemiBold,
                            color = if (profit >= 0.0) ProfitGreen else MaterialTheme.colorScheme.error
                        )
                    }
                }
                Row {
                    // Each lambda holds the pkg of its own pass through the loop, so a click
                    // reports that row's product.
                    IconButton(
                        onClick = { onEdit(pkg) },
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(Icons.Default.Edit, contentDescription = null)
                    }
                    IconButton(
                        onClick = { onDelete(pkg) },
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(Icons.Default.Delete, contentDescription = null)
                    }
                }
            }
            // A divider is drawn only between rows, so three packages get dividers after index 0
            // and index 1 only.
            if (index < packages.lastIndex) {
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f)
                )
            }
        }
    }
}
