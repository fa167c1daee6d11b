/*
 * Keeps a purchase line's raw text inputs and recomputes quantity, cost and line total on every
 * read.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.util.parseAmount

/**
 * One purchase line: a chosen product plus its raw quantity, unit-cost and selling-price input
 * strings. Parsed values fall back to 0.0 when the input is not a valid amount.
 */
data class PurchaseRow(
    val product: Product,
    val quantityInput: String = "1",
    val unitCostInput: String = "",
    val sellingPriceInput: String = "",
) {
    val quantity: Double get() = quantityInput.parseAmount() ?: 0.0
    val unitCost: Double get() = unitCostInput.parseAmount() ?: 0.0
    /**
     * Priced at cost, not selling price: inputs "2" and "3.5" give 7.0.
     */
    val lineTotal: Double get() = quantity * unitCost
}
