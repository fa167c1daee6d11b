/*
 * Builds a live financial summary for a date range in one currency: the stored summary from the
 * transaction repository is combined with all active recurring rules, and each rule's amount
 * accrued through today is added to credits or debts. When no currency is given, the user's
 * default currency setting drives the result, and a change to that setting restarts the whole
 * computation.
 */
package com.example.hisabledger.domain.usecase.analytics

import com.example.hisabledger.domain.model.FinancialSummary
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SettingsRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.util.RecurringCalculator

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class GetFinancialSummaryUseCase @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository,
    private val settingsRepository: SettingsRepository
) {
    operator fun invoke(
        startDate: Long,
        endDate: Long,
        currencyCode: String? = null
    ): Flow<FinancialSummary?> {
        // An explicit code gives a one-value flow; null falls back to the settings flow, so the
        // summary tracks the default currency as it changes.
        val currencyFlow = currencyCode?.let { flowOf(it) } ?: settingsRepository.getDefaultCurrency()

        // flatMapLatest cancels the previous combine when a new currency arrives, so summaries for
        // an outdated currency stop being emitted.
        return currencyFlow.flatMapLatest { currency ->
            combine(
                transactionRepository.getFinancialSummary(startDate, endDate, currency),
                recurringRepository.getAllActiveRecurringRules()
            ) { baseSummary, rules ->
                if (baseSummary == null) return@combine null

                // The match ignores case, so a rule stored as "usd" is counted for "USD".
                val relevantRules = rules.filter { it.currency.equals(currency, ignoreCase = true) }
                var accruedLent = 0.0
                var accruedBorrowed = 0.0

                // Each rule's accrued amount is computed through today, not through endDate.
                for (rule in relevantRules) {
                    val accrued = RecurringCalculator.accruedThroughToday(rule)
                    // Rule types other than "LEND" and "BORROW" add nothing. Example: LEND
                    // accruals of 100 and 50 with a base totalCredits of 1000 give 1150.
                    when (rule.type) {
                        "LEND" -> accruedLent += accrued
                        "BORROW" -> accruedBorrowed += accrued
                    }
                }

                baseSummary.copy(
                    totalCredits = baseSummary.totalCredits + accruedLent,
                    totalDebts = baseSummary.totalDebts + accruedBorrowed
                )
            }
        }
    }
}
