/*
 * Exposes, as a Flow, the repository's lent amounts split by section for a date range and an
 * optional currency, passing every argument through unchanged.
 */
package com.example.hisabledger.domain.usecase.analytics

import com.example.hisabledger.domain.model.SectionDistribution
import com.example.hisabledger.domain.repository.TransactionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GetCreditsBySectionUseCase @Inject constructor(
    private val repository: TransactionRepository
) {
    operator fun invoke(startDate: Long, endDate: Long, currency: String?): Flow<List<SectionDistribution>> =
        repository.getLentBySection(startDate, endDate, currency)
}
