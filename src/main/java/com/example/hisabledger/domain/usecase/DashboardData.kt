/*
 * Carries the three totals a dashboard shows: net balance, receivables and debt.
 */
package com.example.hisabledger.domain.usecase

data class DashboardData(
    val netBalance: Double,
    val totalReceivables: Double,
    val totalDebt: Double
)
