/*
 * Wraps resolveDisplayCurrency as a suspend callable; note stored comes first here but is passed
 * last.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.ledger.resolveDisplayCurrency

class ResolveCurrencyFunction {
    suspend operator fun invoke(
        stored: String,
        codes: List<String>,
        choices: List<String>
    ): String = resolveDisplayCurrency(codes, choices, stored)
}
