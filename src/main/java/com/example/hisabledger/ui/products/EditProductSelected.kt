/*
 * Callback taking a product from a list: it stores the product as the one being edited, then sets
 * showEditor so the editor opens on it.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class EditProductSelected(
    private val editingProduct: MutableState<Product?>,
    private val showEditor: MutableState<Boolean>,
) : (Product) -> Unit {
    override fun invoke(product: Product) {
        editingProduct.value = product
        showEditor.value = true
    }
}
