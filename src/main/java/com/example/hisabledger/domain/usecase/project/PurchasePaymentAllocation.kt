package com.example.hisabledger.domain.usecase.project

/**
 * Holds a purchase's amounts after supplier credit. isFullySettled counts remainders up to 0.0001
 * as zero.
 */
data class PurchasePaymentAllocation(
    val effectivePaid: Double,
    val effectiveRemaining: Double,
    val settledFromSupplierAccount: Double
) {
    val isFullySettled: Boolean
        get() = effectiveRemaining <= 0.0001
}
