package com.example.hisabledger.domain.model

/**
 * A read-only running ledger for one contact, with an opening balance,
 * its statement items, the closing balance and credit and debt totals.
 */
data class ContactStatement(
    val contact: Contact,
    val openingBalance: Double = 0.0,
    val items: List<StatementItem> = emptyList(),
    val closingBalance: Double = 0.0,
    val totalCredits: Double = 0.0,
    val totalDebts: Double = 0.0,
    val currency: String = "",
)
