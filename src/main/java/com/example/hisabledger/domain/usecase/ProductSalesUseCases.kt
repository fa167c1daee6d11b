/*
 * Adjusts product stock for sales and keeps a sale's ledger transactions in step with its totals.
 * deductStockItems maps each cart line to the record that actually holds stock: the product
 * itself, or a package's parent pool. It totals what each record needs and checks every record
 * before writing any of them. restoreStockItems reverses a sale's lines the same way but without
 * any check. reconcileSaleTransactions keeps a credit row and a payment row, both derived from one
 * transaction id, and returns that id so the sale can refer to it on later calls.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import java.util.UUID
import kotlinx.coroutines.flow.first

/** Deducts quantities from products; stock-tracked deductions validate total requirement across lines. */
suspend fun deductStockItems(
    productRepository: ProductRepository,
    items: List<CartItem>
) {
    // Summed need per stock-holding record. It is keyed by the pool id for packages, so several
    // lines drawing on one pool are checked together.
    val requiredByProduct = mutableMapOf<Long, Double>()
    // Cache of fetched products, so each id is read from the repository at most once. The
    // validation and update loops depend on every key of requiredByProduct being present here.
    val productsById = mutableMapOf<Long, Product>()

    items.forEach { item ->
        val product = productsById[item.productId]
            ?: productRepository.getProductById(item.productId)?.also { productsById[it.id] = it }
            ?: throw IllegalStateException("المنتج غير موجود")
        // Services and unlimited-stock products add nothing to requiredByProduct, so they are
        // never checked or updated.
        if (!product.isService && !product.hasUnlimitedStock) {
            val stockRecord = if (product.isPackage && product.parentStockId > 0L) {
                productsById[product.parentStockId]
                    ?: productRepository.getProductById(product.parentStockId)?.also { productsById[it.id] = it }
                    ?: throw IllegalStateException("مخزون الرصيد الأساسي للباقة غير موجود")
            } else {
                product
            }
            // A package line draws its quantity times the package's pool cost from the parent. For
            // example, 4 units at a cost of 2.5 take 10 from the pool.
            val deduction = if (product.isPackage && product.parentStockId > 0L) {
                item.quantity * product.unitCostFromPool
            } else {
                item.quantity
            }
            // Lines that share a record add up. Lines of 3 and 2 against a stock of 4 give a need
            // of 5, which fails the check.
            requiredByProduct[stockRecord.id] = (requiredByProduct[stockRecord.id] ?: 0.0) + deduction
        }
    }
    // All records are checked before any update, so an insufficient record throws before anything
    // is written.
    requiredByProduct.forEach { (productId, required) ->
        val p = productsById.getValue(productId)
        if (p.stockQuantity < required) {
            val message = if (p.isStockPool) {
                "رصيد ${p.name} لا يكفي (المطلوب: $required، المتوفر: ${p.stockQuantity})"
            } else {
                "لا يوجد مخزون كافٍ للمنتج ${p.name} (المتوفر: ${p.stockQuantity})"
            }
            throw IllegalArgumentException(message)
        }
    }
    // These writes are separate repository calls, and nothing shown rolls back earlier ones if a
    // later call fails.
    requiredByProduct.forEach { (productId, deducted) ->
        val p = productsById.getValue(productId)
        productRepository.updateProduct(p.copy(stockQuantity = p.stockQuantity - deducted))
    }
}

/** Restores quantities to products. */
suspend fun restoreStockItems(
    productRepository: ProductRepository,
    items: List<SaleItem>
) {
    // Lines are grouped by product, so each product is fetched and updated once with its summed
    // quantity.
    val restoreByProduct = items.groupBy { it.productId }
    restoreByProduct.forEach { (productId, lines) ->
        val linkedProduct = productRepository.getProductById(productId) ?: return@forEach
        val qty = lines.sumOf { it.quantity }
        if (linkedProduct.isService || linkedProduct.hasUnlimitedStock) return@forEach
        if (linkedProduct.isPackage && linkedProduct.parentStockId > 0L) {
            val parentStock = productRepository.getProductById(linkedProduct.parentStockId)
                ?: return@forEach
            productRepository.updateProduct(
                parentStock.copy(
                    stockQuantity = parentStock.stockQuantity + (qty * linkedProduct.unitCostFromPool)
                )
            )
        } else {
            productRepository.updateProduct(
                linkedProduct.copy(stockQuantity = linkedProduct.stockQuantity + qty)
            )
        }
    }
}

/**
 * Keeps the sale's credit + optional `_pay` payment row aligned with [netTotal] and [paidAmount].
 * When [contactId] is null/blank, the sale's existing transaction rows are removed and null is returned.
 */
suspend fun reconcileSaleTransactions(
    transactionRepository: TransactionRepository,
    settingsRepository: SettingsRepository,
    existingTransactionId: String?,
    netTotal: Double,
    paidAmount: Double,
    contactId: String?,
    now: Long
): String? {
    // A sale with no contact keeps no ledger rows. Both the credit row and its payment row are
    // removed, and null tells the caller there is no link.
    if (contactId.isNullOrBlank()) {
        existingTransactionId?.takeIf { it.isNotBlank() }?.let { id ->
            transactionRepository.deleteTransaction(id)
            transactionRepository.deleteTransaction(id + "_pay")
        }
        return null
    }

    // The configured default currency is read once. A blank value falls back to a fixed code.
    val defaultCurrency = settingsRepository.getDefaultCurrency().first().ifBlank { "YER" }
    // An existing id is reused so that edits rewrite the same rows. A fresh UUID is used only for
    // a first reconciliation.
    val transactionId = existingTransactionId?.takeIf { it.isNotBlank() } ?: UUID.randomUUID().toString()
    // The payment row's id is derived from the credit id, so it can be found and deleted without
    // being stored separately.
    val payTxId = "${transactionId}_pay"

    val existing = transactionRepository.getTransactionById(transactionId)
    if (existing != null) {
        // Amount, contact, currency and type are forced to the sale's current values and the
        // attachment is cleared. The description and other fields come from the stored row.
        transactionRepository.insertTransaction(
            existing.copy(
                contactId = contactId,
                amount = netTotal,
                currency = defaultCurrency,
                type = TransactionType.LEND,
                description = existing.description ?: "فاتورة مبيعات",
                attachmentUrl = null
            )
        )
    } else {
        transactionRepository.insertTransaction(
            Transaction(
                id = transactionId,
                contactId = contactId,
                amount = netTotal,
                currency = defaultCurrency,
                type = TransactionType.LEND,
                createdAt = now,
                description = "فاتورة مبيعات"
            )
        )
    }

    // Paid amounts at or below 0.0001 count as unpaid, which avoids a payment row created only by
    // rounding noise.
    if (paidAmount > 0.0001) {
        val existingPay = transactionRepository.getTransactionById(payTxId)
        if (existingPay != null) {
            transactionRepository.insertTransaction(
                existingPay.copy(
                    contactId = contactId,
                    amount = paidAmount,
                    currency = defaultCurrency,
                    type = TransactionType.RECEIVE_PAYMENT,
                    description = existingPay.description ?: "سداد فاتورة مبيعات",
                    attachmentUrl = null
                )
            )
        } else {
            transactionRepository.insertTransaction(
                Transaction(
                    id = payTxId,
                    contactId = contactId,
                    amount = paidAmount,
                    currency = defaultCurrency,
                    type = TransactionType.RECEIVE_PAYMENT,
                    createdAt = now,
                    description = "سداد فاتورة مبيعات"
                )
            )
        }
    } else {
        // An earlier payment row is removed when the sale is now unpaid, so its old payment no
        // longer remains in the ledger.
        transactionRepository.deleteTransaction(payTxId)
    }
    // The caller must store this id and pass it back as existingTransactionId; otherwise the next
    // call creates duplicate rows.
    return transactionId
}
