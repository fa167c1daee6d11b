/*
 * Records materials sent back to a supplier on a project; unlike a purchase, it has no paid
 * amount, unit or due date.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

@Entity(tableName = "material_returns", indices = [Index("projectId"), Index("supplierContactId")])
data class MaterialReturn(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val projectId: Long = 0L,
    val phaseId: Long? = null,
    val supplierContactId: String = "",
    val itemName: String = "",
    val quantity: Double = 0.0,
    val unitPrice: Double = 0.0,
    val totalAmount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val transactionId: String? = null,
    val notes: String? = null
)
