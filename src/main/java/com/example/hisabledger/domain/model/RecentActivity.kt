/*
 * Carries one transaction for a recent-activity list, with its contact, type, amount and two
 * timestamps.
 */
package com.example.hisabledger.domain.model

data class RecentActivity(
    val id: String,
    val contactId: String = "",
    val contactName: String,
    val type: TransactionType,
    val amount: Double,
    val createdAt: Long,
    val date: Long
)
