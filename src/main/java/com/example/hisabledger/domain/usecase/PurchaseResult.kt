/*
 * Summarises a purchase by its total, its item count and its supplier debt.
 */
package com.example.hisabledger.domain.usecase

data class PurchaseResult(
    val total: Double,
    val itemsCount: Int,
    val supplierDebt: Double
)
