/*
 * Records one material purchase for a project, optionally tied to a phase, and derives its unpaid
 * balance and whether it counts as bought on credit.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

@Entity(tableName = "material_purchases", indices = [Index("projectId"), Index("supplierContactId")])
data class MaterialPurchase(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val projectId: Long = 0L,
    val phaseId: Long? = null,
    val supplierContactId: String = "",
    val itemName: String = "",
    val quantity: Double = 0.0,
    val unit: String = "",
    val unitPrice: Double = 0.0,
    val totalAmount: Double = 0.0,
    val paidAmount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val dueDate: Long? = null,
    val transactionId: String? = null,
    val attachmentUri: String? = null,
    val notes: String? = null
) {
    /**
     * Clamped at zero, so an overpayment such as 120 paid against 100 total gives 0 instead of
     * -20.
     */
    val remainingAmount: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)
    /**
     * The 0.0001 tolerance keeps tiny floating-point leftovers from flagging a fully paid purchase
     * as credit.
     */
    val isCreditPurchase: Boolean get() = remainingAmount > 0.0001
}
