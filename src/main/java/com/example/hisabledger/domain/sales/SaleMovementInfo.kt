package com.example.hisabledger.domain.sales

/**
 * Presentation-friendly summary of which products were sold inside a
 * Sale. This is display-only.
 */
data class SaleMovementInfo(
    /** Underlying sale id. */
    val saleId: Long,
    /** Card summary text — empty when there are no items to describe. */
    val itemSummary: String,
    /** True if at least one line item in the sale is a package. */
    val isPackageSale: Boolean,
    /** True for the `_pay` companion entry of a sale. */
    val isPaymentRow: Boolean,
    /** Number of line items in the sale. */
    val itemCount: Int,
)
