/*
 * Chooses the unit field label from the current product type. STOCK_POOL gets a hard-coded prompt
 * listing sample units, and every other type gets the localized product_unit string resource.
 */
package com.example.hisabledger.ui.products

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.example.hisabledger.R
import com.example.hisabledger.domain.model.ProductType

@Composable
internal fun UnitLabel(selectedType: MutableState<ProductType>) {
    Text(
        text = if (selectedType.value == ProductType.STOCK_POOL) "وحدة القياس (مثال: وحدة / شدة / ريال)" else stringResource(R.string.product_unit)
    )
}
