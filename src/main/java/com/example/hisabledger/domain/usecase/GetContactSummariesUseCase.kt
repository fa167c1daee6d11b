/*
 * Produces per-contact balance summaries for one currency that include money accrued by active
 * recurring rules. It combines the repository's summary flow with the active-rule flow, so a new
 * list is emitted whenever either side emits. Each emission recomputes the accruals against
 * today's date.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.util.RecurringCalculator
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetContactSummariesUseCase @Inject constructor(
    private val contactRepository: ContactRepository,
    private val recurringRepository: RecurringRepository
) {
    operator fun invoke(sectionId: Long? = null, currency: String): Flow<List<ContactSummary>> {
        return combine(
            contactRepository.getContactSummaries(sectionId, currency),
            recurringRepository.getAllActiveRecurringRules()
        ) { summaries, rules ->
            val today = RecurringCalculator.todayIso()
            // Rules are matched to the requested currency case-insensitively, then summed per
            // contact id using each rule's signed accrued amount.
            val recurringBalances = rules
                .filter { it.currency.uppercase(Locale.US) == currency.uppercase(Locale.US) }
                .groupBy { it.contactId }
                .mapValues { (_, contactRules) ->
                    contactRules.sumOf { rule -> RecurringCalculator.signedAccruedAmount(rule, today) }
                }

            summaries.map { summary ->
                val recurringSigned = recurringBalances[summary.contact.id] ?: 0.0
                val combinedBalance = summary.balance + recurringSigned
                // Rounds to two decimals before narrowing to Float. For example, 12.3456 times 100
                // is 1234.56, which rounds to 1235 and gives 12.35.
                summary.copy(balance = ((combinedBalance * 100.0).roundToLong() / 100.0).toFloat())
            }
        }
    }
}
