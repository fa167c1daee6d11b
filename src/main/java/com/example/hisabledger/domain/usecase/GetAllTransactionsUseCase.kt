/*
 * Wraps the repository's one-time transaction list in a flow so callers can collect it the same
 * way as the other list use cases.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetAllTransactionsUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    suspend operator fun invoke(): Flow<List<Transaction>> {
        // The list is read once, when invoke runs; the returned flow emits that single snapshot
        // and does not follow later changes.
        return flowOf(repository.getAllTransactions())
    }
}
