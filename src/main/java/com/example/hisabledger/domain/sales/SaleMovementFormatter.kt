/*
 * Turns sales and their already-loaded line items into short item-summary display models keyed by
 * transaction id. Items are grouped by sale and products are indexed by id once. Each sale's items
 * are then resolved to product names, ordered packages-first, and passed to
 * formatResolvedSaleItems for the text.
 */
package com.example.hisabledger.domain.sales

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import java.util.HashMap
import java.util.Locale
import kotlin.math.abs

/**
 * Pure helper: builds [SaleMovementInfo] display models for the given [sales] using the
 * already-loaded [saleItems] (which may span multiple sales) and [products]
 * (master data). Keyed by each sale's transaction id.
 *
 * Rules:
 *  - Package items always sort to the top of the summary.
 *  - 1 item → "Chawal"
 *  - 2 items → "Chawal + Dal"
 *  - 3+ items → "Chawal (+2)"
 *  - Quantity ×1 is hidden; non-1 quantities show as "Chawal × 2".
 *
 * Also produces a `_pay` companion entry per sale, identical except that
 * [SaleMovementInfo.isPaymentRow] is true.
 */
fun buildSaleMovementInfoByTransactionId(
    sales: List<Sale>,
    saleItems: List<SaleItem>,
    products: List<Product>,
): Map<String, SaleMovementInfo> {
    if (sales.isEmpty()) return emptyMap()
    val saleItemsBySaleId = saleItems.groupBy { it.saleId }
    val productsById = products.associateBy { it.id }

    val out = HashMap<String, SaleMovementInfo>(sales.size * 2)
    for (sale in sales) {
        // Sales with a null or blank transaction id get no entries, since the map is keyed by it.
        val txId = sale.transactionId ?: continue
        if (txId.isBlank()) continue

        val itemsForSale = saleItemsBySaleId[sale.id].orEmpty()
        // Resolve (item, product, name) triples, skipping unknown products and blank names.
        val pairs = itemsForSale.mapNotNull { si ->
            val product = productsById[si.productId] ?: return@mapNotNull null
            val safeName = product.name?.trim()?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
            Triple(si, product, safeName)
        }.sortedByDescending { (_, product, _) -> if (product.isPackage) 1 else 0 }

        val isPackageSale = pairs.any { (_, product, _) -> product.isPackage }
        val summary = formatResolvedSaleItems(
            pairs.map { (si, _, safeName) -> safeName to si.quantity }
        )

        val info = SaleMovementInfo(
            saleId = sale.id,
            itemSummary = summary,
            isPackageSale = isPackageSale,
            isPaymentRow = false,
            itemCount = itemsForSale.size,
        )
        out[txId] = info
        // Companion entry for the same transactionId, keyed with a suffix and flagged as a payment row.
        out["${txId}_pay"] = info.copy(isPaymentRow = true)
    }
    return out
}

fun formatResolvedSaleItems(items: List<Pair<String, Double>>): String {
    fun formatEntry(name: String, qty: Double): String {
        if (abs(qty - 1.0) < 1e-4) return name
        // Whole quantities print without decimals. Others round to two places and drop trailing
        // zeros, so 2.50 shows as "2.5" and 1.999 rounds to "2.00", which then trims to "2".
        val qtyStr = if (qty % 1.0 == 0.0) qty.toLong().toString()
        else String.format(Locale.US, "%.2f", qty).trimEnd('0').trimEnd('.')
        return "$name × $qtyStr"
    }

    // An empty list yields an empty summary, which is what a sale with no resolvable items shows.
    if (items.isEmpty()) return ""
    return when (items.size) {
        1 -> formatEntry(items[0].first, items[0].second)
        2 -> "${formatEntry(items[0].first, items[0].second)} + ${formatEntry(items[1].first, items[1].second)}"
        else -> "${formatEntry(items[0].first, items[0].second)} (+${items.size - 1})"
    }
}
