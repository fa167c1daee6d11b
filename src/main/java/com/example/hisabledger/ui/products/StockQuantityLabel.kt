/*
 * Chooses the stock-quantity field label from the current product type. STOCK_POOL gets a
 * hard-coded total-balance prompt, and every other type gets the localized product_stock_quantity
 * resource.
 */
package com.example.hisabledger.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.example.hisabledger.R
import com.example.hisabledger.domain.model.ProductType

@Composable
internal fun StockQuantityLabel(selectedType: MutableState<ProductType>) {
    Text(
        text = if (selectedType.value == ProductType.STOCK_POOL) "إجمالي الرصيد المتوفر (مثال: 100000)" else stringResource(R.string.product_stock_quantity)
    )
}
