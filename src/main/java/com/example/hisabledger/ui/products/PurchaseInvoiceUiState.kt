/*
 * Models the purchase invoice form. Rows, supplier and paid input are the stored state, while
 * totals, suggestions and the save check are recomputed from them on every read.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.util.parseAmount

data class PurchaseInvoiceUiState(
    val products: List<Product> = emptyList(),
    val contacts: List<Contact> = emptyList(),
    val rows: List<PurchaseRow> = emptyList(),
    val searchQuery: String = "",
    val supplier: Contact? = null,
    val supplierQuery: String = "",
    val paidInput: String = "",
    val paidTouched: Boolean = false,
    val note: String = "",
    val currencyCode: String = "",
    val isSaving: Boolean = false,
    val message: String? = null,
    val completed: Boolean = false,
) {
    val total: Double get() = rows.sumOf { it.lineTotal }
    /** Pagado editable; si nunca se toca, equivale al total (contado). */
    val paid: Double
        get() = if (paidTouched) parseAmount(paidInput) ?: 0.0 else total
    /**
     * A touched paidInput that parseAmount cannot read counts as 0, leaving the whole total
     * remaining. Overpayment never goes negative: with a total of 100 and paid of 120, remaining
     * is 0.
     */
    val remaining: Double get() = (total - paid).coerceAtLeast(0.0)

    /**
     * Only physical or stock-pool products are offered, at most eight of them, and the barcode
     * match is case-sensitive, unlike the name match.
     */
    val searchResults: List<Product>
        get() {
            val q = searchQuery.trim()
            if (q.isEmpty()) return emptyList()
            return products
                .filter {
                    (it.isPhysical || it.isStockPool) &&
                        (it.name.contains(q, ignoreCase = true) ||
                            it.barcode?.contains(q) == true)
                }
                .take(8)
        }

    /** Sugerencias de proveedor mientras escribe; vacío si ya hay uno elegido. */
    val supplierResults: List<Contact>
        get() {
            val q = supplierQuery.trim()
            if (q.isEmpty()) return emptyList()
            // Suggestions are hidden once the typed text equals the chosen supplier's exact name.
            if (supplier?.name == q) return emptyList()
            return contacts
                .filter { it.name.contains(q, ignoreCase = true) || it.phone.contains(q) }
                .take(6)
        }

    /** Guardable: hay líneas, cantidades válidas, y si queda saldo, proveedor elegido. */
    val canSave: Boolean
        get() = rows.isNotEmpty() &&
            rows.all { it.quantity > 0 } &&
            !isSaving &&
            (remaining <= 0.0001 || supplier != null)
}
