/*
 * Click handler that records which product to edit in shared state, then raises the flag that
 * shows the editor.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class ProductEditClick(
    private val product: Product,
    private val editingProduct: MutableState<Product?>,
    private val showEditor: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingProduct.value = product
        showEditor.value = true
    }
}
