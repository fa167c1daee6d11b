/*
 * Syncs only one contact's transactions, passing the given contact id to the repository unchanged.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class SyncTransactionsUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    suspend operator fun invoke(contactId: String) {
        repository.syncTransactions(contactId)
    }
}
