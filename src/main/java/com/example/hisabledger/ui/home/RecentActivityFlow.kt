/*
 * Returns the repository's recent-activity stream for one currency code.
 */
package com.example.hisabledger.ui.home

internal fun HomeViewModel.recentActivityFlow(currency: String) =
    transactionRepository.getRecentActivity(currency)
