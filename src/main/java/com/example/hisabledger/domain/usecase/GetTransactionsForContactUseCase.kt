/*
 * Returns a live transaction list for one contact over all dates by wrapping the id in a
 * single-element list; currency defaults to "ALL" and may be null.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetTransactionsForContactUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(contactId: String, currency: String? = "ALL"): Flow<List<Transaction>> {
        return repository.getTransactionsForContacts(listOf(contactId), currency, 0, Long.MAX_VALUE)
    }
}
