package com.example.hisabledger.domain.model

/**
 * Carries a day's status with an optional note and amount.
 */
data class DayOverrideItem(
    val status: String,
    val note: String? = null,
    val amount: Double? = null
)
