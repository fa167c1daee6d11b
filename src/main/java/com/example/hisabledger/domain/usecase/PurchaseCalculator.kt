/*
 * Blends existing stock and newly bought stock into one unit cost.
 */
package com.example.hisabledger.domain.usecase

object PurchaseCalculator {
    fun weightedAverageCost(oldQty: Double, oldCost: Double, addedQty: Double, addedCost: Double): Double {
        val safeOldQty = oldQty.coerceAtLeast(0.0)
        val newQty = safeOldQty + addedQty
        // With no prior stock, the added cost is used as it is.
        if (newQty <= 0.0) return addedCost
        if (safeOldQty <= 0.0) return addedCost
        // For example, 10 at 2 plus 10 at 4 gives 3.
        return ((safeOldQty * oldCost) + (addedQty * addedCost)) / newQty
    }
}
