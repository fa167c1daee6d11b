/*
 * Counts transactions for each filter tab within the selected currency.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.ledger.sameCurrency
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType

/** Per-tab counts for the filter row, computed within the currently selected currency view. */
internal object TabCountsCombiner {
    fun combine(
        transactions: List<Transaction>,
        selectedCurrency: String,
    ): Map<TransactionFilter, Int> {
        // Filtering once here keeps every count in the same currency. The type checks below match
        // TransactionsCombiner, so each count equals the length of the list that tab shows, and
        // the two must change together.
        val current = transactions.filter { sameCurrency(it.currency, selectedCurrency) }
        // Types outside these four count only under ALL. Example: LEND, BORROW and RECEIVE_PAYMENT
        // in the selected currency, plus a LEND in another currency, give ALL 3, FOR_YOU 1, ON_YOU
        // 2.
        return mapOf(
            TransactionFilter.ALL to current.size,
            TransactionFilter.FOR_YOU to
                current.count { it.type == TransactionType.LEND || it.type == TransactionType.MAKE_PAYMENT },
            TransactionFilter.ON_YOU to
                current.count { it.type == TransactionType.BORROW || it.type == TransactionType.RECEIVE_PAYMENT },
        )
    }
}
