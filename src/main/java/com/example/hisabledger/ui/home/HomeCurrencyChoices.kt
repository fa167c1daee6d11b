/*
 * Hands the ledger, custom and hidden codes straight to currencyChoices and returns its result
 * unchanged.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.ledger.currencyChoices

internal fun homeCurrencyChoices(
    ledgerCurrencyCodes: List<String>,
    customCodes: List<String>,
    hiddenCodes: Set<String>,
): List<String> = currencyChoices(ledgerCurrencyCodes, customCodes, hiddenCodes)
