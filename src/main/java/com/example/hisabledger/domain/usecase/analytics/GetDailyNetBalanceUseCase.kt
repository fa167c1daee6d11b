/*
 * Streams daily net balances for a date range and an optional currency by forwarding the call
 * unchanged to TransactionRepository.getDailyNetBalance.
 */
package com.example.hisabledger.domain.usecase.analytics

import com.example.hisabledger.domain.model.DailyBalance
import com.example.hisabledger.domain.repository.TransactionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetDailyNetBalanceUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(startDate: Long, endDate: Long, currency: String?): Flow<List<DailyBalance>> =
        repository.getDailyNetBalance(startDate, endDate, currency)
}
