/*
 * Holds the quick-sale screen's raw inputs and derives everything else on each read: filtered
 * product and contact lists, parsed discount and paid amounts, the cart subtotal, and a settlement
 * from SaleCalculator. canConfirm depends on settlement, which depends on the cart and parsed
 * amounts, so every derived value reflects the current snapshot and nothing is cached.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.usecase.CartItem
import com.example.hisabledger.domain.usecase.SaleCalculator
import com.example.hisabledger.domain.usecase.SaleSettlement
import com.example.hisabledger.util.parseAmount

/** Immutable UI state for the POS quick-sale screen. */
data class QuickSaleUiState(
    val products: List<Product> = emptyList(),
    val cart: List<PosCartItem> = emptyList(),
    /** False = cash sale (default); true = credit sale. */
    val isCreditSale: Boolean = false,
    val selectedContact: Contact? = null,
    val contacts: List<Contact> = emptyList(),
    val contactQuery: String = "",
    /** Name/barcode filter for the item picker; blank shows all sellable products. */
    val searchQuery: String = "",
    val currencyCode: String = "",
    val discountInput: String = "0",
    val paidInput: String = "",
    val paidTouched: Boolean = false,
    /** Product id → original quantity. */
    val originalQuantities: Map<Long, Double> = emptyMap(),
    /** Non-null when editing an existing sale. */
    val editingSaleId: Long? = null,
    val message: String? = null,
    val saleCompleted: Boolean = false,
) {
    val isEditing: Boolean get() = editingSaleId != null
    /** Stock-pool items without a positive selling price are hidden; the rest are filtered by name or barcode. */
    val visibleProducts: List<Product> get() {
        // A stock-pool product is kept only when its selling price is above zero; all other
        // products always pass.
        val sellable = products.filter { !it.isStockPool || it.sellingPrice > 0.0 }
        val query = searchQuery.trim()
        if (query.isEmpty()) return sellable
        return sellable.filter {
            // Barcode is matched only when present; a null barcode never matches.
            it.name.contains(query, ignoreCase = true) ||
                (it.barcode?.contains(query, ignoreCase = true) == true)
        }
    }

    val filteredContacts: List<Contact> get() {
        val query = contactQuery.trim()
        if (query.isEmpty()) return contacts
        // Phone is matched case-sensitively, unlike the name.
        return contacts.filter { it.name.contains(query, ignoreCase = true) || it.phone.contains(query) }
    }

    /**
     * Unparsable or negative input counts as 0.0, so "-5" gives a discount of 0.0.
     */
    val discount: Double get() = (discountInput.parseAmount() ?: 0.0).coerceAtLeast(0.0)
    val paidAmount: Double get() = (paidInput.parseAmount() ?: 0.0).coerceAtLeast(0.0)
    val subtotal: Double get() = cart.sumOf { it.subtotal }

    /** Null when the cart is empty or the calculator rejects the inputs. */
    val settlement: SaleSettlement? get() = if (cart.isEmpty()) {
        null
    } else {
        // Any exception from the calculator becomes a null settlement instead of propagating.
        runCatching {
            SaleCalculator.settle(
                cart.map { CartItem(it.product.id, it.quantity, it.unitPrice, it.unitCost) },
                discount,
                paidAmount,
            )
        }.getOrNull()
    }

    val canConfirm: Boolean
        get() {
            val s = settlement ?: return false
            // Discount may exceed subtotal by at most 0.0001 to absorb rounding; a credit sale, as
            // decided by the settlement, needs a chosen contact.
            return cart.isNotEmpty()
                && discount <= subtotal + 0.0001
                && paidAmount >= 0.0
                && (!s.isCreditSale || selectedContact != null)
        }
}
