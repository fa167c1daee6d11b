/*
 * Computes a contact's net balance per currency by summing signed transaction amounts and each
 * recurring rule's accrued amount as of today, then rounding to cents; empty inputs give an empty
 * map.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.util.RecurringCalculator
import java.util.Locale

class BalanceCalculator {
    operator fun invoke(
        trxList: List<Transaction>,
        rules: List<RecurringRule>
    ): Map<String, Double> {
        val today = RecurringCalculator.todayIso()
        val eachCurrency = mutableMapOf<String, Double>()
        // Currency codes are uppercased so usd and USD share one entry.
        trxList.forEach { t ->
            val curr = t.currency.uppercase(Locale.US)
            // LEND and MAKE_PAYMENT raise the balance; BORROW and RECEIVE_PAYMENT lower it.
            val amt = when (t.type) {
                TransactionType.LEND, TransactionType.MAKE_PAYMENT -> t.amount
                TransactionType.BORROW, TransactionType.RECEIVE_PAYMENT -> -t.amount
            }
            eachCurrency[curr] = (eachCurrency[curr] ?: 0.0) + amt
        }
        rules.forEach { rule ->
            val curr = rule.currency.uppercase(Locale.US)
            val amt = RecurringCalculator.signedAccruedAmount(rule, today)
            eachCurrency[curr] = (eachCurrency[curr] ?: 0.0) + amt
        }
        // Rounds to two decimals, e.g. 3.14159 becomes 314.159, then 314, then 3.14.
        return eachCurrency.mapValues { Math.round(it.value * 100.0) / 100.0 }
    }
}
