package com.example.hisabledger.domain.model

/**
 * Aggregated financial totals.
 */
data class FinancialSummary(
    val totalCredits: Double = 0.0,
    val totalDebts: Double = 0.0,
    val totalRepaymentReceived: Double = 0.0,
    val totalRepaymentPaid: Double = 0.0
)
