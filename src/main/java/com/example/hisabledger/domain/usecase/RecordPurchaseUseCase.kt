/*
 * Records a supplier purchase in two phases. Input checks run first, before any database work. One
 * repository transaction then re-prices and restocks every product and, when a supplier is given,
 * writes the bill to that supplier's ledger. Validation failures throw before any write, while a
 * missing product throws inside the transaction block.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Records a stock-in (purchase / restock) from a supplier. For every supplied line
 * we increase the product's stock and update its cost price to the weighted-average
 * cost; the selling price is optionally re-based. If the bill is NOT fully paid, the
 * unpaid remainder becomes a debt recorded against the chosen supplier.
 *
 * All writes happen inside a single DB transaction so a rejection (e.g. an unknown
 * product) leaves the ledger untouched.
 */
class RecordPurchaseUseCase @Inject constructor(
    private val productRepository: ProductRepository,
    private val saleRepository: SaleRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) {

    suspend operator fun invoke(
        lines: List<PurchaseLine>,
        supplierId: String?,
        /** Amount paid now toward this bill. Clamped to 0..totalCost. The rest is a debt. */
        paidAmount: Double,
        note: String? = null
    ): PurchaseResult {
        // Lines with zero or negative quantity or a negative unit cost are dropped silently rather
        // than rejected; only an empty remainder is an error.
        val validLines = lines.filter { it.quantity > 0.0 && it.unitCost >= 0.0 }
        require(validLines.isNotEmpty()) { "أضف صنفاً واحداً على الأقل بكمية أكبر من صفر" }

        val totalCost = validLines.sumOf { it.quantity * it.unitCost }
        val paid = paidAmount.coerceIn(0.0, totalCost)
        val unpaid = totalCost - paid
        // Unpaid remainder must be attributable to a supplier so it becomes a real debt.
        if (unpaid > 0.0001) {
            // The 0.0001 tolerance lets floating-point leftovers from the sum pass without a
            // supplier.
            require(!supplierId.isNullOrBlank()) { "اختر المورد لتسجيل المبلغ المتبقي عليك" }
        }

        return saleRepository.runInTransaction {
            val names = mutableListOf<String>()
            validLines.forEach { line ->
                val product = productRepository.getProductById(line.productId)
                    ?: throw IllegalArgumentException("صنف غير موجود")
                // Names are kept in line order, including repeats when one product appears on
                // several lines, for the bill summary.
                names += product.name

                // Cost is blended from the stock and cost read before this line is applied. The
                // selling price is then raised to at least that cost unless the product is a stock
                // pool.
                val newCost = PurchaseCalculator.weightedAverageCost(
                    product.stockQuantity, product.costPrice, line.quantity, line.unitCost
                )
                // A purchased unit must never be sellable below its true cost.
                val sellingPrice = (line.newSellingPrice ?: product.sellingPrice)
                    .let { if (product.isStockPool) it else maxOf(it, newCost) }
                val newStock = product.stockQuantity + line.quantity

                productRepository.updateProduct(
                    product.copy(
                        costPrice = newCost,
                        sellingPrice = sellingPrice,
                        stockQuantity = newStock
                    )
                )
            }

            // Supplier chosen -> the bill is recorded in that supplier's ledger.
            if (!supplierId.isNullOrBlank()) {
                val now = System.currentTimeMillis()
                // The first emitted currency setting is used, and a blank value falls back to a
                // fixed code.
                val currency = settingsRepository.getDefaultCurrency().first().ifBlank { "YER" }
                // The payment row reuses this id with a suffix, tying both rows to one bill.
                val groupId = UUID.randomUUID().toString()
                // Example: five names show the first three followed by a suffix carrying the count
                // 2.
                val summary = names.take(3).joinToString("، ") +
                    if (names.size > 3) " و${names.size - 3} أخرى" else ""
                val desc = buildString {
                    append("فاتورة شراء: ").append(summary)
                    if (!note.isNullOrBlank()) append(" - ").append(note.trim())
                }

                // The whole bill becomes a debt; any immediate payment is a separate
                // payment transaction so the ledger shows the full purchase honestly.
                transactionRepository.insertTransaction(
                    Transaction(
                        id = groupId,
                        contactId = supplierId,
                        amount = totalCost,
                        currency = currency,
                        type = TransactionType.BORROW,
                        date = now,
                        description = desc,
                        createdAt = now
                    )
                )
                // A fully paid bill yields a debt and an equal payment that net to zero. Without a
                // supplier, nothing reaches the ledger whatever was paid.
                if (paid > 0.0001) {
                    transactionRepository.insertTransaction(
                        Transaction(
                            id = groupId + "_pay",
                            contactId = supplierId,
                            amount = paid,
                            currency = currency,
                            type = TransactionType.MAKE_PAYMENT,
                            date = now,
                            description = "سداد فاتورة شراء",
                            createdAt = now
                        )
                    )
                }
            }

            // The line count reported is the count after filtering, not the number of lines passed
            // in.
            PurchaseResult(totalCost, validLines.size, unpaid)
        }
    }
}
