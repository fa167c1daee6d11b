/*
 * Hands a transaction unchanged to TransactionRepository.insertTransaction; nothing in this class
 * checks or alters it.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class AddTransactionUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    suspend operator fun invoke(transaction: Transaction) {
        repository.insertTransaction(transaction)
    }
}
