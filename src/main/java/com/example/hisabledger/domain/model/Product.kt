/*
 * Holds an inventory item whose stored type string drives derived flags that decide how it is
 * stocked and sold.
 */
package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

@Entity(tableName = "products", indices = [Index("parentStockId")])
data class Product(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String = "",
    val barcode: String? = null,
    val costPrice: Double = 0.0,
    val sellingPrice: Double = 0.0,
    val stockQuantity: Double = 0.0,
    val unit: String = "قطعة",
    val category: String = "عام",
    val productType: String = "PHYSICAL",    // ProductType.name
    val parentStockId: Long = -1L,           // -1 = no pool link
    val unitCostFromPool: Double = 1.0,
    val hasUnlimitedStock: Boolean = false,
    val imageUrl: String? = null,
    val createdAt: Long = System.currentTimeMillis(),
    val deletedAt: Long? = null
) {
    /**
     * An unknown productType, such as a lower-case "physical", falls back to PHYSICAL instead of
     * throwing.
     */
    val type: ProductType get() = try { ProductType.valueOf(productType) } catch (e: Throwable) { ProductType.PHYSICAL }
    val isStockPool get() = type == ProductType.STOCK_POOL
    val isPackage get() = type == ProductType.PACKAGE
    val isService get() = type == ProductType.SERVICE
    val isPhysical get() = type == ProductType.PHYSICAL
    /**
     * Only physical items and stock pools take a quantity; packages and services do not.
     */
    val needsQuantityInput get() = type == ProductType.PHYSICAL || type == ProductType.STOCK_POOL
    /**
     * Needs both the PACKAGE type and a positive parentStockId, so the default -1 means no pool.
     */
    val usesPoolStock get() = type == ProductType.PACKAGE && parentStockId > 0
}
