/*
 * Immutable record of one money movement with a contact. Every property has a default, so it can
 * be built with no arguments.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.UUID

/**
 * Each no-argument construction gets a new random id and the current time as date, while createdAt
 * stays 0. copy() keeps the existing id.
 */
@Entity(tableName = "transactions")
data class Transaction(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val contactId: String = "",
    val amount: Double = 0.0,
    val currency: String = "",
    val type: TransactionType = TransactionType.LEND,
    val date: Long = Date().time,
    val dueDate: Long? = null,
    val description: String? = null,
    val attachmentUrl: String? = null,
    val createdAt: Long = 0,
    val deletedAt: Long? = null
)
