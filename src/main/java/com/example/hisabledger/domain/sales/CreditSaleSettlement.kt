/*
 * Spreads each contact's standalone payment total across that contact's credit sales, oldest
 * first, and reports the paid and remaining amounts per sale id. Payments are first totalled per
 * contact. Then each contact's sales are walked in creation order, drawing down a running balance.
 */
package com.example.hisabledger.domain.sales

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType

/**
 * FIFO allocation of contact payment credit to customer-linked credit sales.
 *
 * Payments whose id is a sale's own [Sale.transactionId] are excluded so sale payment
 * lines do not double-count.
 */
fun allocateContactPaymentsToCreditSales(
    sales: List<Sale>,
    transactions: List<Transaction>,
): Map<Long, CreditSaleAllocation> {
    if (sales.isEmpty()) return emptyMap()

    val saleLinkedTxIds = sales.mapNotNull { it.transactionId }.toSet()
    val paymentCreditByContact = mutableMapOf<String?, Double>()
    transactions.forEach { tx ->
        if (tx.type != TransactionType.RECEIVE_PAYMENT || tx.amount <= 0) return@forEach
        if (saleLinkedTxIds.contains(tx.id)) return@forEach
        paymentCreditByContact[tx.contactId] = (paymentCreditByContact[tx.contactId] ?: 0.0) + tx.amount
    }

    val result = mutableMapOf<Long, CreditSaleAllocation>()
    // Sales without a contact never enter the result map, so callers get no entry for them.
    val creditSales = sales.filter { it.isCreditSale && !it.contactId.isNullOrBlank() }
    val salesByContact = creditSales.groupBy { it.contactId!! }

    salesByContact.forEach { (contactId, contactSales) ->
        var available = (paymentCreditByContact[contactId] ?: 0.0).coerceAtLeast(0.0)
        val ordered = contactSales.sortedWith(compareBy({ it.createdAt }, { it.id }))
        ordered.forEach { sale ->
            val baseRemaining = sale.remainingAmount.coerceAtLeast(0.0)
            // Example: with 150 available against sales remaining 100 then 80, the first gets 100
            // and the second gets 50, leaving 30 remaining on it. Credit left over after the last
            // sale is simply not used.
            val applied = minOf(available, baseRemaining)
            available = (available - applied).coerceAtLeast(0.0)
            result[sale.id] = CreditSaleAllocation(
                effectivePaid = sale.paidAmount + applied,
                effectiveRemaining = (baseRemaining - applied).coerceAtLeast(0.0),
                settledFromContactAccount = applied,
            )
        }
    }

    return result
}
