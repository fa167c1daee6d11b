/*
 * Works out how much of each purchase is covered once a supplier's payments and returns are
 * counted as credit. The credit is applied to that supplier's purchases from oldest to newest. The
 * result is keyed by purchase id, and every purchase gets an entry, including those that receive
 * no credit.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.MaterialPurchase
import com.example.hisabledger.domain.model.project.MaterialReturn
import com.example.hisabledger.domain.model.project.ProjectPayment
import kotlin.math.min

fun allocateSupplierPaymentsToPurchases(
    purchases: List<MaterialPurchase>,
    payments: List<ProjectPayment>,
    returns: List<MaterialReturn>
): Map<Long, PurchasePaymentAllocation> {
    if (purchases.isEmpty()) return emptyMap()

    // Credit is totalled per supplier contact id from both payments and returns. Blank ids and
    // amounts of zero or less are ignored.
    val availableCreditBySupplier = linkedMapOf<String, Double>()
    payments.forEach { payment ->
        if (payment.contactId.isNotBlank() && payment.amount > 0.0) {
            availableCreditBySupplier[payment.contactId] =
                (availableCreditBySupplier[payment.contactId] ?: 0.0) + payment.amount
        }
    }
    returns.forEach { materialReturn ->
        if (materialReturn.supplierContactId.isNotBlank() && materialReturn.totalAmount > 0.0) {
            availableCreditBySupplier[materialReturn.supplierContactId] =
                (availableCreditBySupplier[materialReturn.supplierContactId] ?: 0.0) + materialReturn.totalAmount
        }
    }

    val purchasesBySupplier = purchases.groupBy { it.supplierContactId }
    val result = linkedMapOf<Long, PurchasePaymentAllocation>()

    // Each supplier's credit settles their purchases oldest first.
    purchasesBySupplier.forEach { (supplierId, supplierPurchases) ->
        var available = (availableCreditBySupplier[supplierId] ?: 0.0).coerceAtLeast(0.0)
        // Purchases are ordered by date, with id breaking ties. Example: with 150 credit and
        // remaining amounts of 100 (older) and 80, the first gets 100 applied and 0 left, and the
        // second gets 50 applied and 30 left. Credit left over after the last purchase is not
        // returned.
        supplierPurchases.sortedWith(compareBy(MaterialPurchase::date, MaterialPurchase::id)).forEach { purchase ->
            val originalRemaining = purchase.remainingAmount.coerceAtLeast(0.0)
            val applied = min(available, originalRemaining)
            available = (available - applied).coerceAtLeast(0.0)
            result[purchase.id] = PurchasePaymentAllocation(
                effectivePaid = purchase.paidAmount + applied,
                effectiveRemaining = (originalRemaining - applied).coerceAtLeast(0.0),
                settledFromSupplierAccount = applied
            )
        }
    }

    return result
}
