/*
 * Builds the home screen's sales card from today's sales and the active product list.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import java.util.Calendar

internal fun salesOverview(sales: List<Sale>, products: List<Product>): SalesHomeOverview {
    // Local midnight today, from the device's default time zone.
    val startOfDay = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
    // A sale counts as today's when createdAt is at or after midnight.
    val todaySales = sales.filter { it.createdAt >= startOfDay }
    // Products with a non-null deletedAt are left out of both product counts.
    val activeProducts = products.filter { it.deletedAt == null }
    return SalesHomeOverview(
        todayRevenue = todaySales.sumOf { it.totalAmount },
        todayOrderCount = todaySales.size,
        totalProducts = activeProducts.size,
        lowStockCount = activeProducts.count { it.stockQuantity <= 5.0 },
    )
}
