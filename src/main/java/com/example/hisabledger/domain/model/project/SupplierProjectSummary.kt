/*
 * Holds one supplier's purchase, return and payment totals within a project, with every amount
 * defaulting to zero and the phone number to empty.
 */
package com.example.hisabledger.domain.model.project

data class SupplierProjectSummary(
    val contactId: String,
    val supplierName: String,
    val phone: String = "",
    val totalPurchased: Double = 0.0,
    val totalReturned: Double = 0.0,
    val netPurchased: Double = 0.0,
    val totalPaid: Double = 0.0,
    val remainingDebt: Double = 0.0
)
