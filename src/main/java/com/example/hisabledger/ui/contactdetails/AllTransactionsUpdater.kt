/*
 * Replaces the view model's _allTransactions with the given list each time it is invoked.
 */
package com.example.hisabledger.ui.contactdetails

import com.example.hisabledger.domain.model.Transaction

class AllTransactionsUpdater(private val viewModel: ContactDetailsViewModel) {
    suspend operator fun invoke(it: List<Transaction>) {
        viewModel._allTransactions.value = it
    }
}
