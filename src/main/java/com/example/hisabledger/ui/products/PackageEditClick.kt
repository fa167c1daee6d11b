/*
 * Click handler bound to one package: it stores that package as the product being edited, then
 * sets showEditor to open the editor.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class PackageEditClick(
    private val pkg: Product,
    private val editingProduct: MutableState<Product?>,
    private val showEditor: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingProduct.value = pkg
        showEditor.value = true
    }
}
