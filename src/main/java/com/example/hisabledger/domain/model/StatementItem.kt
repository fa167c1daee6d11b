/*
 * Pairs one transaction with a running balance as a single statement entry.
 */
package com.example.hisabledger.domain.model

data class StatementItem(
    val transaction: Transaction,
    val runningBalance: Double
)
