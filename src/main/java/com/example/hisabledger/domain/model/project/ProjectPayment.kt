/*
 * Records one payment made to a contact within a project.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

/**
 * The date defaults to construction time in epoch milliseconds, and the type defaults to the
 * SUPPLIER_PAYMENT name.
 */
@Entity(tableName = "project_payments", indices = [Index("projectId"), Index("contactId")])
data class ProjectPayment(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val contactId: String = "",
    val amount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val paymentType: String = ProjectPaymentType.SUPPLIER_PAYMENT.name,
    val transactionId: String? = null,
    val attachmentUri: String? = null,
    val notes: String? = null
)
