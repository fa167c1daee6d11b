/*
 * Holds the catalog screen's state as one immutable value. The category list and the filtered
 * product list are recomputed from products and searchQuery on every read, so showing a new search
 * means copying the state with a new query.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Product

/**
 * Immutable snapshot para la pantalla.
 * Incluye buscador y stock total.
 */
data class ProductCatalogUiState(
    val products: List<Product> = emptyList(),
    /** Solo STOCK_POOL — para asignar paquetes hijos al comparto padre. */
    val stockPools: List<Product> = emptyList(),
    val searchQuery: String = "",
    val totalStock: Double = 0.0,
    val errorMessage: String? = null,
    val isLookingUpBarcode: Boolean = false,
    val pendingScanResult: BarcodeLookupResult? = null,
    val stockScanCounts: Map<Long, Int> = emptyMap(),
) {
    /** Categorías existentes de los productos, recortadas, sin vacías ni repetidas. */
    val existingCategories: List<String>
        get() = products.map { it.category.trim() }
            .filter { it.isNotBlank() }
            .distinct()
    /**
     * A blank query returns the whole list. Otherwise a product matches when its name, barcode or
     * category contains the trimmed query, ignoring case, and a null barcode never matches.
     */
    val filteredProducts: List<Product>
        get() = if (searchQuery.isBlank()) products
        else {
            val q = searchQuery.trim()
            products.filter { product ->
                product.name.contains(q, ignoreCase = true) ||
                    product.barcode?.contains(q, ignoreCase = true) == true ||
                    product.category.contains(q, ignoreCase = true)
            }
        }
}
