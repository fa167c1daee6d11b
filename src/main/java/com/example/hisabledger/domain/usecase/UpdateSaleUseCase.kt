/*
 * Recomputes an existing sale from a new cart: SaleCalculator.settle derives totals and the credit
 * flag, then, inside saleRepository.runInTransaction, stock for the old items is returned, stock
 * for the new items is taken, the linked ledger transaction is reconciled, the sale's item rows
 * are replaced and the sale record is rewritten. The contact check runs before any write, so a
 * rejected call changes nothing.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository

import javax.inject.Inject

class UpdateSaleUseCase @Inject constructor(
    private val productRepository: ProductRepository,
    private val saleRepository: SaleRepository,
    private val transactionRepository: TransactionRepository,
    private val settingsRepository: SettingsRepository
) {
    suspend operator fun invoke(
        saleId: Long,
        items: List<CartItem>,
        contactId: String? = null,
        discount: Double = 0.0,
        paidAmount: Double
    ) {
        // All totals written later come from this settlement rather than from the raw arguments,
        // so discount and paidAmount are stored as settle returns them.
        val settlement = SaleCalculator.settle(items, discount, paidAmount)

        if (settlement.isCreditSale) {
            // require throws IllegalArgumentException, so a credit or partial-payment sale with a
            // null or blank contact fails before the transaction block opens.
            require(!contactId.isNullOrBlank()) { "يجب اختيار جهة الاتصال للبيع الآجل أو الدفع الجزئي" }
        }

        // The lookup, both stock adjustments, the transaction reconciliation and the sale writes
        // all run inside this one block.
        saleRepository.runInTransaction {
            val existingSale = saleRepository.getSaleById(saleId)
                ?: throw IllegalArgumentException("عملية البيع غير موجودة")
            // The old items must be read before replaceSaleItems overwrites them, because they are
            // what gets returned to stock.
            val oldItems = saleRepository.getSaleItems(saleId)

            // Put the old quantities back before taking the new ones out
            restoreStockItems(productRepository, oldItems)
            deductStockItems(productRepository, items)

            // The id returned here replaces the sale's transactionId, so the sale stays pointed at
            // whatever ledger entry this call settles on; the timestamp is the edit time, not the
            // original sale time.
            val transactionId = reconcileSaleTransactions(
                transactionRepository = transactionRepository,
                settingsRepository = settingsRepository,
                existingTransactionId = existingSale.transactionId,
                netTotal = settlement.netTotal,
                paidAmount = settlement.paidAmount,
                contactId = contactId,
                now = System.currentTimeMillis()
            )

            // Item rows are replaced wholesale rather than diffed, copying price and cost from
            // each cart item.
            saleRepository.replaceSaleItems(saleId, items.map { item ->
                SaleItem(
                    productId = item.productId,
                    quantity = item.quantity,
                    unitPrice = item.unitPrice,
                    unitCost = item.unitCost
                )
            })

            // copy keeps every field not listed, such as the sale id. The contact is kept only
            // when non-blank: on a credit sale require has already ensured this, and on a cash
            // sale a blank string such as "" becomes null.
            val updatedSale = existingSale.copy(
                totalAmount = settlement.netTotal,
                totalCost = settlement.totalCost,
                totalProfit = settlement.totalProfit,
                isCreditSale = settlement.isCreditSale,
                contactId = if (settlement.isCreditSale || !contactId.isNullOrBlank()) contactId else null,
                transactionId = transactionId,
                discount = settlement.discount,
                paidAmount = settlement.paidAmount
            )

            // This runs last, after the items and the transaction, so the stored sale reflects the
            // reconciled transactionId.
            saleRepository.updateSale(updatedSale)
        }
    }
}
