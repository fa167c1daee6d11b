/*
 * Builds the dashboard totals for one currency by joining the financial summary with accruals from
 * active recurring rules. Both flows are combined, so new totals follow a change on either side.
 * LEND accruals raise receivables and BORROW accruals raise debt. The net balance is their
 * difference, and each figure is rounded to two decimals.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.util.RecurringCalculator
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetDashboardDataUseCase @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository
) {
    operator fun invoke(currency: String): Flow<DashboardData> {
        // Passing 0L through Long.MAX_VALUE as the bounds requests the summary over the widest
        // possible range.
        return combine(
            transactionRepository.getFinancialSummary(0L, Long.MAX_VALUE, currency),
            recurringRepository.getAllActiveRecurringRules()
        ) { summary, rules ->
            val today = RecurringCalculator.todayIso()
            // Only LEND rules count here. BORROW and any other type contribute 0.0, and rules in
            // other currencies are left out by a case-insensitive match.
            val recurringReceivables = rules
                .filter { it.currency.uppercase(Locale.US) == currency.uppercase(Locale.US) }
                .sumOf { rule ->
                    val accrued = RecurringCalculator.accruedThroughToday(rule, today)
                    when (rule.type) {
                        "LEND" -> accrued
                        "BORROW" -> 0.0
                        else -> 0.0
                    }
                }
            // This mirrors the receivables sum: only BORROW rules add their accrual, so a rule of
            // any other type counts on neither side.
            val recurringDebt = rules
                .filter { it.currency.uppercase(Locale.US) == currency.uppercase(Locale.US) }
                .sumOf { rule ->
                    val accrued = RecurringCalculator.accruedThroughToday(rule, today)
                    when (rule.type) {
                        "BORROW" -> accrued
                        else -> 0.0
                    }
                }

            // A null summary counts as zero. For example, credits of 100.0 plus an accrual of
            // 25.5555 give 12555.55 cents, which rounds to 12556, or 125.56.
            val totalRecurringReceivables = (((summary?.totalCredits ?: 0.0) + recurringReceivables) * 100.0).roundToLong() / 100.0
            val totalRecurringDebt = (((summary?.totalDebts ?: 0.0) + recurringDebt) * 100.0).roundToLong() / 100.0
            // net balance, receivables, debt
            DashboardData(
                ((totalRecurringReceivables - totalRecurringDebt) * 100.0).roundToLong() / 100.0,
                totalRecurringReceivables,
                totalRecurringDebt
            )
        }
    }
}
