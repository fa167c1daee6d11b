package com.example.hisabledger.domain.model

/**
 * Domain model for contact ranking by transaction amount.
 * Pure domain data class with no framework dependencies.
 */
data class ContactRanking(
    val contactId: String,
    val contactName: String,
    val totalAmount: Double
)
