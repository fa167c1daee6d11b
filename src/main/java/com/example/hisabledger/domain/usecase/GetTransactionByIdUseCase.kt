/*
 * Passes a possibly null transaction id to the repository's suspend lookup and returns whatever it
 * yields.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class GetTransactionByIdUseCase @Inject constructor(
    private val transactionRepository: TransactionRepository
) {
    suspend operator fun invoke(transactionId: String?) =
        transactionId?.let { transactionRepository.getTransactionById(it) }
}
