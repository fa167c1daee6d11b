/*
 * Picks the category to store for a product from its type, its optional parent pool and the typed
 * text, falling back to a fixed default.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Product

/**
 * Un paquete con comparto padre toma la categoría (o, si falta, el nombre) del padre;
 * en otro caso se usa la categoría escrita. Si todo está vacío, se usa la categoría por defecto.
 */
fun resolveProductCategory(
    productType: String,
    parentStockId: Long,
    enteredCategory: String,
    stockPools: List<Product>,
): String {
    val defaultCategory = "\u0639\u0627\u0645"
    // A parentStockId of zero or below means no parent, and an id not found in stockPools also
    // falls through to the entered category.
    if (productType == "PACKAGE" && parentStockId > 0L) {
        val parentPool = stockPools.firstOrNull { it.id == parentStockId }
        if (parentPool != null) {
            return parentPool.category.trim().ifBlank {
                parentPool.name.trim().ifBlank { defaultCategory }
            }
        }
    }
    return enteredCategory.trim().ifBlank { defaultCategory }
}
