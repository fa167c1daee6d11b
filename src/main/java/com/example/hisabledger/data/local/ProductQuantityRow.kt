/*
 * Holds per-product totals read from a query whose result columns must be named product_id,
 * total_quantity, total_amount and operation_count.
 */
package com.example.hisabledger.data.local

import androidx.room.ColumnInfo

data class ProductQuantityRow(
    @ColumnInfo(name = "product_id")
    val productId: Long,
    @ColumnInfo(name = "total_quantity")
    val totalQuantity: Double,
    @ColumnInfo(name = "total_amount")
    val totalAmount: Double = 0.0,
    @ColumnInfo(name = "operation_count")
    val operationCount: Int = 0,
)
