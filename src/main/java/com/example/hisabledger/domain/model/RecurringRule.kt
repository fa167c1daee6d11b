/*
 * Immutable rule for a repeating entry tied to a contact, with amount, schedule fields, active or
 * paused state and a soft-delete timestamp.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Unless given, each instance gets a random UUID id and the current epoch milliseconds.
 */
@Entity(tableName = "recurring_rules")
data class RecurringRule(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val contactId: String = "",
    val title: String = "",
    val amountDefault: Double = 0.0,
    val currency: String = "",
    val type: String = "LEND",
    val frequency: String = "daily",
    val intervalN: Int? = null,
    val weekdaysMask: Int? = null,
    val startDate: String = "",
    val endDate: String? = null,
    val active: Boolean = true,
    val pausedOn: String? = null,
    val dayOverridesJson: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val deletedAt: Long? = null
)
