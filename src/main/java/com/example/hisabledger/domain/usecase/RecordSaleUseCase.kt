/*
 * Records a sale. It first chooses a paid amount and lets SaleCalculator.settle validate the cart
 * and work out the totals. Then, inside one saleRepository.runInTransaction block, it deducts
 * stock, reconciles the ledger transactions and inserts the sale with its items. The Long returned
 * is the value of that block, whose last step is insertSaleWithItems. All checks that throw run
 * before the block starts, so invalid input stops before any repository write.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlin.ranges.coerceAtLeast

class RecordSaleUseCase @Inject constructor(
    private val productRepository: ProductRepository,
    private val saleRepository: SaleRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) {
    /**
     * When [paidAmount] is null, a cash sale is treated as fully paid (subtotal minus [discount])
     * and a credit sale ([isCreditSale] true) as unpaid.
     */
    suspend operator fun invoke(
        items: List<CartItem>,
        contactId: String? = null,
        isCreditSale: Boolean = false,
        discount: Double = 0.0,
        paidAmount: Double? = null
    ): Long {
        // A credit sale defaults to 0 paid, so the whole net total stays unpaid. A cash sale
        // defaults to paying exactly the net total. For example, items 2×5 + 1×3 = 13 with
        // discount 3 give a paid amount of 10, so settle finds nothing remaining.
        val resolvedPaid = paidAmount ?: run {
            if (isCreditSale) {
                0.0
            } else {
                // The clamp keeps the default paid amount non-negative, so settle's paid check
                // passes even when the discount is larger than the subtotal. That case then fails
                // on the discount check instead.
                val draftNet = items.sumOf { it.quantity * it.unitPrice }
                (draftNet - discount).coerceAtLeast(0.0)
            }
        }
        // From here on the code uses calc.isCreditSale, not the parameter. A cash sale given an
        // explicit partial paidAmount is therefore treated as credit.
        val calc = SaleCalculator.settle(items, discount = discount, paidAmount = resolvedPaid)
        // Credit and partial-payment sales need a non-blank contact. require(false) throws
        // IllegalArgumentException before any stock or ledger change.
        if (calc.isCreditSale && contactId.isNullOrBlank()) {
            require(false) { "يجب اختيار جهة الاتصال للبيع الآجل أو الدفع الجزئي" }
        }

        return saleRepository.runInTransaction {
            deductStockItems(productRepository, items)

            // The same timestamp goes to ledger reconciliation and to the Sale, so the records
            // agree.
            val now = System.currentTimeMillis()
            // oldTxnId is null because this is a new sale. The result is stored as the sale's
            // transactionId.
            val triple = reconcileSaleTransactions(
                transactionRepository = transactionRepository,
                settingsRepository = settingsRepository,
                existingTransactionId = null,
                netTotal = calc.netTotal,
                paidAmount = calc.paidAmount,
                contactId = contactId,
                now = now
            )

            val sale = Sale(
                createdAt = now,
                totalAmount = calc.netTotal,
                totalCost = calc.totalCost,
                totalProfit = calc.totalProfit,
                isCreditSale = calc.isCreditSale,
                contactId = if (calc.isCreditSale) contactId else contactId.takeIf { !it.isNullOrBlank() },
                transactionId = triple,
                discount = calc.discount,
                paidAmount = calc.paidAmount
            )

            // Each item keeps the price and cost it had at sale time, so later product edits don't
            // change past sales.
            val saleItems = items.map {
                SaleItem(
                    productId = it.productId,
                    quantity = it.quantity,
                    unitPrice = it.unitPrice,
                    unitCost = it.unitCost
                )
            }

            saleRepository.insertSaleWithItems(sale, saleItems)
        }
    }

    /**
     * Items are handled in order, and each one is written before the next is checked. For example,
     * stock 5 with quantity 2 becomes 3, while quantity 6 throws. A missing product throws
     * IllegalStateException.
     */
    private suspend fun deductStock(items: List<CartItem>) {
        items.forEach { item ->
            val product = productRepository.getProductById(item.productId) ?: error("المنتج غير موجود")
            require(product.stockQuantity >= item.quantity) {
                "لا يوجد مخزون كافٍ للمنتج ${product.name}"
            }
            productRepository.updateProduct(
                product.copy(stockQuantity = product.stockQuantity - item.quantity)
            )
        }
    }
}
