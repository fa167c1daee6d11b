/*
 * Renders the stock-pool section of the product editor inside an AnimatedVisibilityScope. When
 * there are no pools, it shows only an error-colored notice. When a pool is selected, it shows a
 * pool dropdown and a decimal unit-cost field. All editable values are MutableState objects owned
 * by the caller, and this composable only reads and writes them. ProductEditorPoolMenu receives
 * the menu, parent-id and category states so that choosing a pool can update them.
 */
package com.example.hisabledger.ui.products

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.model.Product

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AnimatedVisibilityScope.ProductEditorAnimatedContent(
    stockPools: List<Product>,
    selectedPool: Product?,
    poolMenuExpanded: MutableState<Boolean>,
    parentStockId: MutableState<Long?>,
    category: MutableState<String>,
    unitCostFromPool: MutableState<String>
) {
    // Spaces the dropdown and the cost field 8.dp apart and aligns them to the start edge.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // The empty-list check comes first, so any selectedPool is ignored once no pools remain.
        if (stockPools.isEmpty()) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.errorContainer
            ) {
                Text(
                    text = "خطأ: لا يمكن إضافة أصناف كمية بدون مخزن أرصدة. يرجى إضافة مخزن أرصدة أولاً ثم العودة.",
                    modifier = Modifier.padding(12.dp),
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        } else if (selectedPool != null) {
            // This branch runs only when pools exist and one is selected; with pools but no
            // selection, the column stays empty. The expanded flag lives wholly in
            // poolMenuExpanded, so the menu code can also close it.
            ExposedDropdownMenuBox(expanded = poolMenuExpanded.value, onExpandedChange = { poolMenuExpanded.value = it }) {
                ProductEditorPoolMenu(selectedPool, poolMenuExpanded, stockPools, parentStockId, category)
            }
            // Keeps the cost as raw text. The Decimal keyboard only hints the input type, so
            // nothing here parses or checks the number.
            OutlinedTextField(
                value = unitCostFromPool.value,
                onValueChange = { unitCostFromPool.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { ProductEditorPoolLabel(selectedPool) },
                supportingText = { ProductEditorPoolSupportingText(selectedPool) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
        }
    }
}
