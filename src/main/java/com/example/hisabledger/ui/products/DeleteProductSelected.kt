/*
 * Callback that marks a product for deletion by storing it in productToDelete; nothing is removed
 * here.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class DeleteProductSelected(
    private val productToDelete: MutableState<Product?>,
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        productToDelete.value = product
    }
}
