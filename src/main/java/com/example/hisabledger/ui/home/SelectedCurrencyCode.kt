package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.ledger.resolveDisplayCurrency

/** Resolves which currency is active from the stored preference and the available codes. */
internal fun selectedCurrencyCode(
    storedCurrency: String?,
    balanceGroupCodes: List<String>,
    sourceCodes: List<String>,
): String = resolveDisplayCurrency(balanceGroupCodes, sourceCodes, storedCurrency)
