/*
 * Produces a live list of net balances, one per section, in a single currency. For each section it
 * follows that section's contacts, then combines their transactions with all active recurring
 * rules. A change to sections, contacts, transactions or rules therefore emits a fresh list, and
 * flatMapLatest drops the inner flows built for stale section or contact lists.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.util.RecurringCalculator
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class GetSectionSummariesUseCase @Inject constructor(
    private val sectionRepository: SectionRepository,
    private val contactRepository: ContactRepository,
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository
) {
    operator fun invoke(currency: String): Flow<List<SectionSummary>> {
        return sectionRepository.getSections().flatMapLatest { sections ->
            if (sections.isEmpty()) return@flatMapLatest flowOf(emptyList())
            val sectionFlows = sections.map { section ->
                getSummaryForSection(section, currency)
            }
            // combine emits only after every section flow has emitted at least once, then re-emits
            // the whole list, in section order, whenever any one of them changes.
            combine(sectionFlows) { array -> array.toList() }
        }
    }

    private fun getSummaryForSection(section: Section, currency: String): Flow<SectionSummary> {
        return contactRepository.getContacts(section.id).flatMapLatest { contacts ->
            val contactIds = contacts.map { it.id }.toSet()
            // A section with no contacts reports zero without querying transactions or rules.
            if (contactIds.isEmpty()) {
                return@flatMapLatest flowOf(SectionSummary(section, 0f))
            }
            // The 0 to Long.MAX_VALUE range takes transactions of every date; the rules are
            // fetched for all contacts and narrowed to this section below.
            combine(
                transactionRepository.getTransactionsForContacts(contactIds.toList(), currency, 0, Long.MAX_VALUE),
                recurringRepository.getAllActiveRecurringRules()
            ) { transactions, rules ->
                val txLend = transactions.filter { it.type == TransactionType.LEND }.sumOf { it.amount }.toFloat()
                val txBorrow = transactions.filter { it.type == TransactionType.BORROW }.sumOf { it.amount }.toFloat()
                val txPaid = transactions.filter { it.type == TransactionType.MAKE_PAYMENT }.sumOf { it.amount }.toFloat()
                val txReceived = transactions.filter { it.type == TransactionType.RECEIVE_PAYMENT }.sumOf { it.amount }.toFloat()

                // Lending and received payments count toward what others owe, while borrowing and
                // made payments count toward what is owed: lend 100, received 30, borrow 50, paid
                // 20 gives 70 - 30 = 40.
                var net = (txLend - txReceived) - (txBorrow - txPaid)

                // Add amounts accrued so far by active recurring rules of this section's contacts
                val today = RecurringCalculator.todayIso()
                rules.forEach { rule ->
                    if (rule.contactId in contactIds && rule.currency.equals(currency, ignoreCase = true)) {
                        val accrued = RecurringCalculator.signedAccruedAmount(rule, today)
                        net += accrued.toFloat()
                    }
                }
                // Rounds to two decimals, so 12.3456 becomes 1234.56, rounds to 1235, and ends as
                // 12.35.
                SectionSummary(section, (net * 100f).roundToInt() / 100f)
            }
        }
    }
}
