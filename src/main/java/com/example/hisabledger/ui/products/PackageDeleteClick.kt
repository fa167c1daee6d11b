/*
 * Click handler bound to one package that stores it in productToDelete; nothing is removed here.
 */
package com.example.hisabledger.ui.products

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.Product

internal class PackageDeleteClick(
    private val pkg: Product,
    private val productToDelete: MutableState<Product?>,
) : () -> Unit {
    override fun invoke() {
        productToDelete.value = pkg
    }
}
