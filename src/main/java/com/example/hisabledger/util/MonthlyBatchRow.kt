/*
 * Immutable monthly summary for one rule and contact: counts, total amount, timestamps, date range
 * and occurrence list.
 */
package com.example.hisabledger.util

data class MonthlyBatchRow(
    val ruleId: String,
    val contactId: String,
    val title: String,
    val currency: String,
    val type: String,
    val monthKey: String,
    val year: Int,
    val monthIndex: Int,
    val takenCount: Int,
    val totalAmount: Double,
    val sortAt: Long,
    val createdAt: Long,
    val fromDate: String,
    val toDate: String,
    val occurrences: List<Occurrence>,
)
