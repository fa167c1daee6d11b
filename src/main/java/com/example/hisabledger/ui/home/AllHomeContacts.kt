/*
 * Builds a HomeContact for each contact summary, pairing it with only that contact's rows from the
 * balance list.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.ledger.contactSide
import com.example.hisabledger.domain.ledger.otherCurrencyNets
import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.model.CurrencyBalance

internal fun allHomeContacts(
    summaries: List<ContactSummary>,
    balances: List<CurrencyBalance>,
    currency: String,
): List<HomeContact> = summaries.map { summary ->
    val contactBalances = balances.filter { it.contactId == summary.contact.id }
    HomeContact(
        summary = summary,
        otherBalances = otherCurrencyNets(contactBalances.map { it.currency to it.balance }, currency),
        side = contactSide(contactBalances.map { it.balance }),
    )
}
