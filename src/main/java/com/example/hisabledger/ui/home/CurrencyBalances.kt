/*
 * Adds the amount each recurring rule has accrued up to today onto the stored balance for the same
 * contact and currency.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.CurrencyBalance
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.util.RecurringCalculator
import java.util.Locale

internal fun currencyBalances(
    balances: List<CurrencyBalance>,
    rules: List<RecurringRule>,
): List<CurrencyBalance> {
    // Keys are the contact id plus the upper-cased code, so "usd" and "USD" merge into one entry.
    // If two stored balances collide, the later one wins.
    val merged = balances
        .associateBy { it.contactId to it.currency.uppercase(Locale.US) }
        .toMutableMap()
    val today = RecurringCalculator.todayIso()
    rules.forEach { rule ->
        val key = rule.contactId to rule.currency.uppercase(Locale.US)
        val signedAccrued = RecurringCalculator.signedAccruedAmount(rule, today)
        val existing = merged[key]
        if (existing != null) {
            merged[key] = existing.copy(balance = existing.balance + signedAccrued)
        } else if (signedAccrued != 0.0) {
            merged[key] = CurrencyBalance(
                contactId = rule.contactId,
                currency = rule.currency.uppercase(Locale.US),
                balance = signedAccrued,
            )
        }
    }
    return merged.values.toList()
}
