/*
 * Cancels a sale inside saleRepository.runInTransaction. It loads the sale, failing with
 * IllegalArgumentException if it is absent, and passes its items to restoreStockItems. It then
 * deletes the linked ledger transactions and finally removes the sale with its items.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class CancelSaleUseCase @Inject constructor(
    private val productRepository: ProductRepository,
    private val saleRepository: SaleRepository,
    private val transactionRepository: TransactionRepository
) {
    suspend operator fun invoke(saleId: Long) {
        saleRepository.runInTransaction {
            val sale = saleRepository.getSaleById(saleId)
                ?: throw IllegalArgumentException("عملية البيع غير موجودة")
            val items = saleRepository.getSaleItems(saleId)

            restoreStockItems(productRepository, items)

            // Sales with no transactionId skip the ledger cleanup entirely.
            sale.transactionId?.let { txId ->
                transactionRepository.deleteTransaction(txId)
                // Each linked transaction id has a companion id with the suffix _pay, and both are
                // deleted so neither outlives the sale.
                transactionRepository.deleteTransaction("${txId}_pay")
            }

            saleRepository.deleteSaleWithItems(saleId)
        }
    }
}
