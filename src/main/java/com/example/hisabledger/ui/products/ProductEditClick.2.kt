/*
 * Click handler bound to one product: it stores the product as the one being edited, then sets
 * showEditor to open the editor.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

private class ProductEditClick(
    private val product: Product,
    private val editingProduct: MutableState<Product?>,
    private val showEditor: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingProduct.setValue(product)
        showEditor.setValue(true)
    }
}
