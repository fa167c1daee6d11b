/*
 * Builds an account statement for one or more contacts. For each contact it merges stored
 * transactions with recurring-rule charges, splits them by currency and walks them in date order
 * to produce running balances. Each contact's flow combines its transaction and rule streams, so
 * its statement is rebuilt whenever either one changes. The opening balance for each currency is
 * the repository's figure plus any recurring occurrences due before the start date. All contact
 * flows are then combined into one StatementUiModel.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.data.remote.RecurringRuleMapper
import com.example.hisabledger.domain.model.ContactStatement
import com.example.hisabledger.domain.model.StatementItem
import com.example.hisabledger.domain.model.StatementUiModel
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Generates a formal transaction statement (كشف حساب) for the given contacts.
 * Calculate running balance and filter by date range/currency.
 */
class GetAccountStatementUseCase @Inject constructor(
    private val transactionRepository: TransactionRepository,
    private val getContactByIdUseCase: GetContactByIdUseCase,
    private val recurringRepository: RecurringRepository
) {
    /**
     * startDate and endDate are epoch milliseconds, and zero or negative means there is no bound
     * on that side. A null, blank or "ALL" currency means every currency.
     */
    operator fun invoke(
        contactIds: List<String>,
        currency: String?,
        startDate: Long,
        endDate: Long
    ): Flow<StatementUiModel> {
        // This also keeps statementFlows non-empty, so the combine at the end always has at least
        // one flow to wait on.
        if (contactIds.isEmpty()) return flowOf(StatementUiModel())

        // ISO day strings sort correctly as plain strings, so rule start dates and batch ranges
        // are compared against these limits with string operators below.
        val sdf = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
        val startIso = if (startDate > 0) sdf.format(java.util.Date(startDate)) else null
        val todayIso = com.example.hisabledger.util.RecurringCalculator.todayIso()
        // The end limit never goes past today
        val endLimitIso = if (endDate > 0) minOf(sdf.format(java.util.Date(endDate)), todayIso) else todayIso

        // Contact lookups run when the flow is collected, not when invoke is called.
        return flow {
            // A contact that cannot be found adds an empty list instead of failing the whole
            // statement.
            val statementFlows = contactIds.map { contactId ->
                val contact = getContactByIdUseCase(contactId) ?: return@map flowOf(emptyList<ContactStatement>())
                val filterCurrency = currency?.takeIf { it.isNotBlank() && it != "ALL" }

                // The repository filters the raw transactions. Rules are filtered here: they must
                // match the currency and be either active or carry a pausedOn value, so paused
                // rules still count.
                combine(
                    transactionRepository.getTransactionsForStatement(listOf(contactId), filterCurrency, startDate, endDate),
                    recurringRepository.getRecurringRulesForContact(contactId)
                ) { rawTransactions, rawRules ->
                    val rules = rawRules.filter { 
                        (filterCurrency == null || it.currency.equals(filterCurrency, ignoreCase = true)) &&
                        (it.active || (!it.pausedOn.isNullOrBlank()))
                    }
                    // Currency codes are upper-cased, trimmed and de-duplicated, so "usd" and "USD
                    // " become one section. If no currency is found, one empty section is still
                    // produced, using the filter currency or the fallback code.
                    val currencies = (rawTransactions.map { it.currency } + rules.map { it.currency })
                        .map { it.uppercase(java.util.Locale.US).trim() }
                        .filter { it.isNotBlank() }
                        .distinct()
                        .ifEmpty { listOf(filterCurrency ?: "YER") }

                    currencies.map { currentCurrency: String ->
                        val currencyTx = rawTransactions.filter { it.currency.equals(currentCurrency, ignoreCase = true) }
                        val currencyRules = rules.filter { it.currency.equals(currentCurrency, ignoreCase = true) }

                        // 1. Calculate Opening Balance
                        var calculatedOpening = transactionRepository.getOpeningBalance(listOf(contactId), currentCurrency, startDate)
                        
                        // Recurring occurrences are folded into the opening balance only when
                        // there is a start bound. Without one, every batch appears in the body
                        // instead.
                        if (startIso != null) {
                            val startCal = com.example.hisabledger.util.RecurringCalculator.parseIsoDate(startIso)
                            if (startCal != null) {
                                // The opening period ends the day before the start date, so
                                // occurrences on the start day itself land in the body and not in
                                // the opening balance.
                                startCal.add(java.util.Calendar.DATE, -1)
                                val openingEndIso = com.example.hisabledger.util.RecurringCalculator.formatIsoDate(startCal)
                                currencyRules.forEach { rule ->
                                    if (rule.startDate <= openingEndIso) {
                                        // dueThrough caps the rule at the end of the opening
                                        // period. If the capped limit falls before the rule's
                                        // start date, nothing is added.
                                        val ruleLimitIso = com.example.hisabledger.util.RecurringCalculator.dueThrough(rule, openingEndIso)
                                        if (rule.startDate <= ruleLimitIso) {
                                            val openingOverrides = RecurringRuleMapper.parseDayOverrides(rule.dayOverridesJson)
                                            // Skipped and zero occurrences are dropped. LEND rules
                                            // add to the balance and all other rules subtract,
                                            // using the same signs as the running balance below.
                                            // For example, three occurrences of 5.0 on a BORROW
                                            // rule subtract 15.0.
                                            calculatedOpening += com.example.hisabledger.util.RecurringCalculator.occurrencesBetween(
                                                rule,
                                                rule.startDate,
                                                ruleLimitIso,
                                                openingOverrides
                                            ).filter { it.kind != "skipped" && it.kind != "zero" }.sumOf { it.amount }.let { if (rule.type == "LEND") it else -it }
                                        }
                                    }
                                }
                            }
                        }

                        // 2. Batch Entries & Filter
                        val batchTxs = currencyRules.flatMap { rule ->
                            val batchOverrides = RecurringRuleMapper.parseDayOverrides(rule.dayOverridesJson)
                            com.example.hisabledger.util.RecurringCalculator.monthlyBatchesForRule(rule, endLimitIso)
                                .filter { row -> startIso == null || row.toDate >= startIso }
                                .mapNotNull { row ->
                                    // A month that began before the start date keeps only its days
                                    // from the start date on, since earlier days are in the opening balance.
                                    val fromIso = if (startIso != null && row.fromDate < startIso) startIso else row.fromDate
                                    val inRange = if (fromIso != row.fromDate) {
                                        com.example.hisabledger.util.RecurringCalculator.occurrencesBetween(
                                            rule,
                                            fromIso,
                                            row.toDate,
                                            batchOverrides
                                        ).filter { it.kind != "skipped" }
                                    } else null
                                    val batchAmount = inRange?.sumOf { it.amount } ?: row.totalAmount
                                    val batchTaken = inRange?.size ?: row.takenCount
                                    if (batchAmount <= 0.0) return@mapNotNull null
                                    Transaction(
                                        id = "recurring_${row.ruleId}_${row.monthKey}",
                                        contactId = contactId,
                                        amount = batchAmount,
                                        currency = row.currency,
                                        type = if (row.type == "LEND") TransactionType.LEND else TransactionType.BORROW,
                                        date = row.sortAt,
                                        description = "${row.title} (${batchTaken} يوم - ${fromIso} إلى ${row.toDate})",
                                        createdAt = row.sortAt
                                    )
                                }
                        }

                        // 3. Compute
                        val allTxs = (currencyTx + batchTxs).sortedWith(compareBy<Transaction> { it.date }.thenBy { it.createdAt })
                        // running starts at the opening balance, so each item's balance already
                        // includes everything before the range.
                        var running = calculatedOpening
                        var totalLend = 0.0
                        var totalBorrow = 0.0
                        // allTxs is sorted by date and then by createdAt, so entries on the same
                        // date keep their creation order and the running balance comes out the
                        // same every time.
                        val statementItems = allTxs.map { tx ->
                            when (tx.type) {
                                // LEND and MAKE_PAYMENT raise running and add to totalLend. The
                                // next branch lowers running and adds to totalBorrow.
                                TransactionType.LEND, TransactionType.MAKE_PAYMENT -> { running += tx.amount; totalLend += tx.amount }
                                TransactionType.BORROW, TransactionType.RECEIVE_PAYMENT -> { running -= tx.amount; totalBorrow += tx.amount }
                            }
                            // Each item records the balance after its own amount has been applied.
                            StatementItem(tx, running)
                        }

                        // Figures are rounded to two decimals only at this point. For example,
                        // 10.456 becomes round(1045.6) = 1046, then 10.46. The running balance and
                        // totals are summed without rounding.
                        ContactStatement(contact, Math.round(calculatedOpening * 100.0) / 100.0, statementItems, Math.round(running * 100.0) / 100.0, Math.round(totalLend * 100.0) / 100.0, Math.round(totalBorrow * 100.0) / 100.0, currentCurrency)
                    }
                }
            }

            // Sections are flattened in contactIds order, and then in currency order within each
            // contact. The model is emitted again whenever any contact's data changes.
            emitAll(combine(statementFlows) { results -> StatementUiModel(results.flatMap { it }, startDate, endDate) })
        }
    }
}
