/*
 * Merges the contact's currency codes with every code in the currency table into one list of
 * choices.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.ledger.currencyChoices
import com.example.hisabledger.domain.model.Currency

/**
 * Builds the currency choices from the currency codes used in the ledger plus the codes of the
 * currency table.
 */
internal object SupportedCurrenciesCombiner {
    fun combine(
        currencies: List<Currency>,
        contactCurrencyCodes: List<String>,
    ): List<String> =
        currencyChoices(contactCurrencyCodes + currencies.map { it.code })
}
