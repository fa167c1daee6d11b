/*
 * Returns a live transaction list for several contacts between the given start and end values, and
 * passes the currency through unchanged.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetTransactionsForContactsUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(contactIds: List<String>, currency: String?, startDate: Long, endDate: Long): Flow<List<Transaction>> {
        // An empty id list returns a single empty list without calling the repository.
        if (contactIds.isEmpty()) return flowOf(emptyList())
        return repository.getTransactionsForContacts(contactIds, currency, startDate, endDate)
    }
}
