/*
 * Draws the products card shown as one lazy-list item. The card has a header with a Low stock
 * toggle, then one row per product from uiState, each followed by a divider. Reading uiState and
 * showLowStockOnly during composition means a change to either redraws the list. The edit handler
 * writes editingProduct and then showEditor, so the caller can open its editor on that product.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType

/**
 * Holds references to the caller's state holders, so any write made here goes to the same state
 * objects the caller reads.
 */
internal class ProductCatalogItem(
    private val showLowStockOnly: MutableState<Boolean>,
    private val uiState: State<ProductCatalogUiState>,
    private val editingProduct: MutableState<Product?>,
    private val selectedTypeFilter: MutableState<ProductType?>,
    private val presetType: MutableState<ProductType?>,
    private val presetPoolId: MutableState<Long?>,
    private val presetCategory: MutableState<String?>,
    private val showEditor: MutableState<Boolean>,
    private val productToDelete: MutableState<Product?>,
) {
    @Composable
        fun invoke(
            itemScope: LazyItemScope,
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                shape = RoundedCornerShape(18.dp),
                color = MaterialTheme.colorScheme.surface,
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.45f)),
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text("Items", modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                        // Tapping the chip inverts showLowStockOnly. The filter below reads that
                        // value, so the list narrows or widens on the next recomposition.
                        FilterChip(
                            selected = showLowStockOnly.value,
                            onClick = { showLowStockOnly.value = !showLowStockOnly.value },
                            label = { Text("Low stock") },
                        )
                    }
                    // Read once per composition, so the empty check and the row loop work on the
                    // same items and pools.
                    val state = uiState.value
                    // When the toggle is off, the predicate is true for every item. When it is on,
                    // only items with lowStock pass: for example, 5 items with 2 low in stock show
                    // 2 rows.
                    val filtered = state.filteredProducts.filter { !showLowStockOnly.value || (it.needsQuantityInput && !it.hasUnlimitedStock && it.stockQuantity <= 5.0) }
                    // Maps each pool id to its name for the row label. If two pools share an id,
                    // the later one wins. A product with no pool id, or an id not in the map, gets
                    // a null name.
                    val poolNames = state.stockPools.associate { it.id to it.name }
                    when {
                        // Shown both when uiState has no items and when the low-stock filter
                        // removes them all.
                        filtered.isEmpty() -> Text(
                            "No products found.",
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                        else -> filtered.forEach { product ->
                            ProductListItem(
                                item = product,
                                poolMemberName = product.parentStockId.takeIf { it > 0 }?.let { poolNames[it] },
                                onEdit = {
                                    editingProduct.value = product
                                    showEditor.value = true
                                },
                                onDelete = if (product.isPackage) PackageDeleteClick(product, productToDelete) else ProductDeleteClick(product, productToDelete),
                            )
                            // A divider follows every row, including the last.
                            HorizontalDivider(
                                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.28f),
                                thickness = 0.5.dp,
                            )
                        }
                    }
                }
            }
    }
}
