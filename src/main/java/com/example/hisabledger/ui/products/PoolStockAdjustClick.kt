/*
 * Click handler bound to one pool product that stores it in stockAdjustProduct; it changes no
 * stock itself.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class PoolStockAdjustClick(
    private val pool: Product,
    private val stockAdjustProduct: MutableState<Product?>,
) : () -> Unit {
    override fun invoke() {
        stockAdjustProduct.value = pool
    }
}
