/*
 * Click handler that readies the editor for a new package in the given pool. It clears
 * editingProduct, presets the type, pool id and category, and sets showEditor last so the presets
 * are already in place.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.ProductType

internal class PoolCreateProductClick(
    private val pool: Product,
    private val editingProduct: MutableState<Product?>,
    private val presetType: MutableState<ProductType?>,
    private val presetPoolId: MutableState<Long?>,
    private val presetCategory: MutableState<String?>,
    private val showEditor: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        editingProduct.value = null
        presetType.value = ProductType.PACKAGE
        presetPoolId.value = pool.id
        // Fall back to the pool's name when it has no category.
        presetCategory.value = pool.category.trim().ifBlank { pool.name.trim() }
        showEditor.value = true
    }
}
