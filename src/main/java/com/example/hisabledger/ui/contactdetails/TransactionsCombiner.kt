/*
 * Narrows transactions to the selected currency and the active tab, keeping their input order.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.ledger.sameCurrency
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType

/**
 * Combines the raw transaction list with the selected currency and tab to produce the filtered
 * transactions to display.
 */
internal object TransactionsCombiner {
    /**
     * The currency check runs first and short-circuits, so the tab branch runs only for matching
     * transactions. An empty input returns an empty list.
     */
    fun combine(
        transactions: List<Transaction>,
        selectedCurrency: String,
        currentTab: TransactionFilter,
    ): List<Transaction> =
        transactions.filter { transaction ->
            sameCurrency(transaction.currency, selectedCurrency) &&
                when (currentTab) {
                    // ALL keeps every transaction in the selected currency, whatever its type.
                    TransactionFilter.ALL -> true
                    // The when covers every TransactionFilter value, so a new tab needs a branch
                    // here and a matching count in TabCountsCombiner.
                    TransactionFilter.FOR_YOU ->
                        transaction.type == TransactionType.LEND ||
                            transaction.type == TransactionType.MAKE_PAYMENT
                    // This type pair and the FOR_YOU pair do not overlap, so no transaction
                    // appears under both tabs.
                    TransactionFilter.ON_YOU ->
                        transaction.type == TransactionType.BORROW ||
                            transaction.type == TransactionType.RECEIVE_PAYMENT
                }
        }
}
