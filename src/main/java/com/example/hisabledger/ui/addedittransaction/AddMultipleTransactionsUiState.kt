/*
 * Holds the state of the screen for entering several transactions at once. Both derived values are
 * computed from transactionForms on every read, so they follow each edit of the list.
 */
package com.example.hisabledger.ui.addedittransaction

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.util.parseAmount

data class AddMultipleTransactionsUiState(
    val transactionForms: List<TransactionFormState> = emptyList(),
    val contacts: List<Contact> = emptyList(),
    val currencies: List<String> = emptyList(),
    val isSaving: Boolean = false,
) {
    // Derived property for total transactions
    val totalAmount: Double
        get() = transactionForms.sumOf {
            // A form whose amount parseAmount turns into null adds 0.0, so forms "10" and "" sum
            // to 10.0 if the blank gives null.
            parseAmount(it.amount) ?: 0.0
        }

    // Derived property for common currency (if all are same) or "Mixed"
    val commonCurrency: String
        get() {
            // With no forms the result is an empty string, not "Mixed".
            if (transactionForms.isEmpty()) return ""
            val firstCurrency = transactionForms.first().currency
            // Forms in SAR, SAR and USD give "Mixed", while forms in SAR and SAR give "SAR".
            return if (transactionForms.all { it.currency == firstCurrency }) {
                firstCurrency
            } else {
                "Mixed"
            }
        }
}
