/*
 * Carries one credit sale's effective paid, remaining and account-settled amounts, with status
 * flags derived from them.
 */
package com.example.hisabledger.domain.sales

/**
 * Effective settlement state of a credit sale after FIFO matching contact payments to sales.
 * [effectivePaid] is the sale's own paid amount plus [settledFromContactAccount].
 */
data class CreditSaleAllocation(
    val effectivePaid: Double,
    val effectiveRemaining: Double,
    val settledFromContactAccount: Double,
) {
    /**
     * A remaining amount at or below 1e-4 counts as settled, which absorbs floating-point drift.
     */
    val isSettled: Boolean
        get() = effectiveRemaining <= 1e-4

    val isPartiallySettled: Boolean
        get() = settledFromContactAccount > 1e-4 && !isSettled
}
