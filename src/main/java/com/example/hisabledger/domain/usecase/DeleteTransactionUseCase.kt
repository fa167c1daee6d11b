/*
 * Removes one transaction by id via TransactionRepository.deleteTransaction, the same call
 * CancelSaleUseCase uses for a sale's linked entries.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class DeleteTransactionUseCase @Inject constructor(
    private val transactionRepository: TransactionRepository
) {
    suspend operator fun invoke(transactionId: String) {
        transactionRepository.deleteTransaction(transactionId)
    }
}
