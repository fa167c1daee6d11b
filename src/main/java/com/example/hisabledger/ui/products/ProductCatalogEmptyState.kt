/*
 * Draws the product catalog's placeholder from Compose state objects that its caller passes in.
 * The heading follows the low-stock toggle. An add button appears only when that toggle is off and
 * the loaded product list is empty. Pressing it fills the preset fields and clears the editing
 * target, then sets showEditor, the same flag ProductEditClick sets.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType

/**
 * Every field is a state holder shared with the caller; this class only reads or assigns their
 * values and owns none of them.
 */
internal class ProductCatalogEmptyState(
    private val showLowStockOnly: MutableState<Boolean>,
    private val uiState: State<ProductCatalogUiState>,
    private val editingProduct: MutableState<Product?>,
    private val selectedTypeFilter: MutableState<ProductType?>,
    private val presetType: MutableState<ProductType?>,
    private val presetPoolId: MutableState<Long?>,
    private val presetCategory: MutableState<String?>,
    private val showEditor: MutableState<Boolean>,
) {
    /**
     * Each recomposition rereads showLowStockOnly and uiState, so the text and the button follow
     * their latest values.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(60.dp)
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.Inventory2,
                    contentDescription = null,
                    modifier = Modifier.size(30.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
            Text(
                text = (
                    if (showLowStockOnly.value) {
                        "لا توجد منتجات منخفضة المخزون"
                    } else {
                        stringResource(R.string.no_products_yet)
                    }
                ),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = "أضف منتجاتك أو مخازن الرصيد والباقات لتبدأ البيع السريع وتتبع الأرباح تلقائياً.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            // Example: with the toggle off and zero products, the button shows; with the toggle
            // on, or with any product loaded, it is hidden.
            if (!showLowStockOnly.value && uiState.value.products.isEmpty()) {
                // Opens the editor for a new product, preset to the current type filter
                val onAddProduct =
                    remember {
                        {
                            // Clearing this drops any product left by an earlier ProductEditClick,
                            // so it is not handed to the editor.
                            editingProduct.value = null
                            // With no type filter (null), the preset falls back to PHYSICAL; any
                            // selected type is kept as is.
                            presetType.value = (selectedTypeFilter.value ?: ProductType.PHYSICAL)
                            presetPoolId.value = -1L
                            presetCategory.value = "عام"
                            showEditor.value = true
                        }
                    }
                Button(
                    onClick = onAddProduct,
                ) { Text(stringResource(R.string.add_product)) }
            }
        }
    }
}
