/*
 * Holds stateless settlement math. settle checks the items, discount and paid amount, then derives
 * every figure from those inputs alone, so equal inputs always give an equal SaleSettlement.
 */
package com.example.hisabledger.domain.usecase

import kotlin.ranges.coerceAtLeast

/**
 * Computes sale totals, discount, paid/remaining/change and whether the sale is on credit.
 */
object SaleCalculator {

    /**
     * This is the tolerance for floating-point money comparisons. A discount may exceed the
     * subtotal by up to this much, and any remaining amount at or below it counts as fully paid.
     */
    const val MONEY_EPS = 0.0001

    fun settle(
        items: List<CartItem>,
        discount: Double,
        paidAmount: Double
    ): SaleSettlement {
        // Checks run in this order, and the first failure throws IllegalArgumentException with its
        // message.
        require(items.isNotEmpty()) { "يجب اختيار منتج واحد على الأقل" }
        items.forEach { item ->
            require(item.quantity > 0.0) { "الكمية يجب أن تكون أكبر من صفر" }
            require(item.unitPrice >= 0.0 && item.unitCost >= 0.0) { "السعر لا يمكن أن يكون سالباً" }
        }
        require(discount >= 0.0) { "الخصم لا يمكن أن يكون سالباً" }
        require(paidAmount >= 0.0) { "المبلغ المدفوع لا يمكن أن يكون سالباً" }

        val subtotal = items.sumOf { it.quantity * it.unitPrice }
        // For example, a subtotal of 13 accepts a discount of 13.00005 but rejects 13.01.
        require(discount <= subtotal + MONEY_EPS) { "الخصم لا يمكن أن يتجاوز الإجمالي" }

        val netTotal = (subtotal - discount).coerceAtLeast(0.0)
        val totalCost = items.sumOf { it.quantity * it.unitCost }
        val totalProfit = netTotal - totalCost

        // At most one of these two is positive. With a net total of 10, paying 7 leaves 3
        // remaining and no change, so the sale is credit. Paying 12 leaves 0 remaining and 2 as
        // change.
        val remaining = (netTotal - paidAmount).coerceAtLeast(0.0)
        val change = (paidAmount - netTotal).coerceAtLeast(0.0)
        val isCreditSale = remaining > MONEY_EPS

        return SaleSettlement(
            subtotal = subtotal,
            discount = discount,
            netTotal = netTotal,
            totalCost = totalCost,
            totalProfit = totalProfit,
            paidAmount = paidAmount,
            remaining = remaining,
            change = change,
            isCreditSale = isCreditSale
        )
    }
}
