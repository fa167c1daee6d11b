package com.example.hisabledger.domain.model

/**
 * Pairs a day value with its net balance for that day.
 */
data class DailyBalance(
    val day: Long,
    val netBalance: Double
)
