/*
 * Holds one contact's balance in a single currency code.
 */
package com.example.hisabledger.domain.model

data class CurrencyBalance(
    val contactId: String,
    val currency: String,
    val balance: Double
)
