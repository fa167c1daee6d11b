/*
 * Records one sale's totals and payment, deriving subtotal, unpaid remainder and change from
 * stored amounts.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sales")
data class Sale(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val totalAmount: Double = 0.0,
    val totalCost: Double = 0.0,
    val totalProfit: Double = 0.0,
    val isCreditSale: Boolean = false,
    val contactId: String? = null,
    val transactionId: String? = null,
    val discount: Double = 0.0,
    val paidAmount: Double = 0.0
) {
    /**
     * Adds the discount back to the total, e.g. total 90 with discount 10 gives 100.
     */
    val subtotalAmount: Double get() = totalAmount + discount
    /**
     * Floored at zero, so total 80 paid 100 gives 0 here and 20 change below.
     */
    val remainingAmount: Double get() = (totalAmount - paidAmount).coerceAtLeast(0.0)
    val changeAmount: Double get() = (paidAmount - totalAmount).coerceAtLeast(0.0)
}
