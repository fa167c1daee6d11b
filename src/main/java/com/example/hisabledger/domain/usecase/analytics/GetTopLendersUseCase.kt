/*
 * Exposes the repository's top-lender ranking as a flow, passing the period bounds and currency
 * through unchanged.
 */
package com.example.hisabledger.domain.usecase.analytics

import com.example.hisabledger.domain.model.ContactRanking
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * GetTopLendersUseCase
 * Fetches the top lenders ranking over a defined period for a given currency.
 */
class GetTopLendersUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(
        startDate: Long,
        endDate: Long,
        currency: String?
    ): Flow<List<ContactRanking>> {
        // Delegates directly, so any ordering, limit or empty result comes from the repository.
        return repository.getTopLenders(startDate, endDate, currency)
    }
}
