/*
 * Click handler bound to one product that stores it in stockAdjustProduct; it changes no stock
 * itself.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class ProductStockAdjustClick(
    private val product: Product,
    private val stockAdjustProduct: MutableState<Product?>,
) : () -> Unit {
    override fun invoke() {
        stockAdjustProduct.value = product
    }
}
