/*
 * Computes dashboard totals for each chosen currency, counting only balances of contacts present
 * in the summaries.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.model.CurrencyBalance
import com.example.hisabledger.domain.usecase.DashboardData

internal fun dashboardDataByCurrency(
    currencyBalances: List<CurrencyBalance>,
    contactSummaries: List<ContactSummary>,
    choices: List<String>,
): Map<String, DashboardData> {
    val ledgerContactIds = contactSummaries.map { it.contact.id }.toSet()
    return choices.associateWith { currency ->
        val balances = currencyBalances.filter { balance ->
            balance.contactId in ledgerContactIds && balance.currency.equals(currency, ignoreCase = true)
        }
        // Currency codes match case-insensitively. Balances of 30, -10 and -5 give receivables
        // 30, debt 15 and net 15. A choice with no matching balances maps to all zeros.
        val forYou = balances.filter { it.balance > 0 }.sumOf { it.balance }
        val onYou = balances.filter { it.balance < 0 }.sumOf { kotlin.math.abs(it.balance) }
        DashboardData(
            netBalance = forYou - onYou,
            totalReceivables = forYou,
            totalDebt = onYou,
        )
    }
}
