/*
 * One line of a sale, linked by saleId, with quantity and per-unit price and cost.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sale_items")
data class SaleItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val saleId: Long = 0,
    val productId: Long = 0,
    val quantity: Double = 0.0,
    val unitPrice: Double = 0.0,
    val unitCost: Double = 0.0
)
