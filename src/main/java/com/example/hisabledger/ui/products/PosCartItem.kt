/*
 * Holds one point-of-sale cart line, priced from the product unless overridden.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Product

data class PosCartItem(
    val product: Product,
    val quantity: Double = 1.0,
    val unitPrice: Double = product.sellingPrice,
    val unitCost: Double = product.costPrice
) {
    /**
     * Computed on each read, e.g. 2.5 × 4 = 10.
     */
    val subtotal: Double get() = unitPrice * quantity
}
