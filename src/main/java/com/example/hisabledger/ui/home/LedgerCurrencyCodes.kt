package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.RecurringRule
import java.util.Locale

/** All currency codes with data in this ledger, from transactions and recurring rules. */
internal fun ledgerCurrencyCodes(
    txCodes: List<String>,
    rules: List<RecurringRule>,
): List<String> =
    (txCodes + rules.map { it.currency.uppercase(Locale.US) }).filter { it.isNotBlank() }.distinct()
