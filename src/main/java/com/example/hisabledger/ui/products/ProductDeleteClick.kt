/*
 * Click handler that stores its product as the pending deletion target in shared state, without
 * deleting anything itself.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class ProductDeleteClick(
    private val product: Product,
    private val productToDelete: MutableState<Product?>,
) : () -> Unit {
    override fun invoke() {
        productToDelete.value = product
    }
}
