/*
 * Streams a ranking of contacts for a date range and an optional currency by forwarding the call
 * unchanged to TransactionRepository.getTopBorrowers.
 */
package com.example.hisabledger.domain.usecase.analytics

import com.example.hisabledger.domain.model.ContactRanking
import com.example.hisabledger.domain.repository.TransactionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetTopBorrowersUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(startDate: Long, endDate: Long, currency: String?): Flow<List<ContactRanking>> =
        repository.getTopBorrowers(startDate, endDate, currency)
}
