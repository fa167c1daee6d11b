/*
 * Runs the repository's full transaction sync, with no contact filter, on the caller's dispatcher.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class SyncAllTransactionsUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    suspend operator fun invoke() {
        repository.syncAllTransactions()
    }
}
