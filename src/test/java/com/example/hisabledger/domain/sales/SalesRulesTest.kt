/*
 * Checks the sales rules without Android: `settle` turns cart items, a discount and a paid amount
 * into a settlement or rejects bad input, `weightedAverageCost` gives the unit cost after a
 * restock, and `allocateContactPaymentsToCreditSales` spreads a contact's receipts over their
 * credit sales. Each test calls these functions directly and compares exact values, so a change to
 * their rounding, tolerance or ordering shows up here as a failing number.
 */
package com.example.hisabledger.domain.sales

import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.usecase.CartItem
import com.example.hisabledger.domain.usecase.PurchaseCalculator.weightedAverageCost
import com.example.hisabledger.domain.usecase.SaleCalculator.settle
import com.example.hisabledger.domain.usecase.SaleSettlement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class SalesRulesTest {

    /**
     * The default line is 2 units at 5 with unit cost 3, so it sells for 10 and costs 6.
     */
    private fun item(qty: Double = 2.0, price: Double = 5.0, cost: Double = 3.0) = CartItem(1, qty, price, cost)

    /**
     * Both the exception type and its exact message must match, so each case pins down which check
     * fires first.
     */
    private fun assertRejected(message: String, block: () -> Unit) =
        assertEquals(message, assertThrows(IllegalArgumentException::class.java) { block() }.message)

    @Test
    fun `invalid input is rejected with its own message`() {
        // The discount and paid amount are negative here too, yet the empty-cart message wins, so
        // the cart is checked before either amount.
        assertRejected("يجب اختيار منتج واحد على الأقل") { settle(emptyList(), -1.0, -1.0) }
        assertRejected("الكمية يجب أن تكون أكبر من صفر") { settle(listOf(item(qty = 0.0)), 0.0, 0.0) }
        assertRejected("السعر لا يمكن أن يكون سالباً") { settle(listOf(item(price = -1.0)), 0.0, 0.0) }
        assertRejected("السعر لا يمكن أن يكون سالباً") { settle(listOf(item(cost = -1.0)), 0.0, 0.0) }
        // Both amounts are negative but the discount message comes out, so the discount is checked
        // before the paid amount.
        assertRejected("الخصم لا يمكن أن يكون سالباً") { settle(listOf(item()), -1.0, -1.0) }
        assertRejected("المبلغ المدفوع لا يمكن أن يكون سالباً") { settle(listOf(item()), 0.0, -1.0) }
        // The default line totals 2 × 5 = 10, so a discount of 10.01 is over the total by 0.01.
        assertRejected("الخصم لا يمكن أن يتجاوز الإجمالي") { settle(listOf(item()), 10.01, 0.0) }
    }

    @Test
    fun `underpaying makes a credit sale, profit is net of discount`() {
        // Subtotal is 2 × 5 + 1 × 4 = 14, and the discount of 4 leaves 10 net. Paying 7 leaves 3
        // owed, which makes it a credit sale. The cost is 2 × 3 + 1 × 1 = 7, so the profit is 10 −
        // 7 = 3 and no change is due.
        val s = settle(listOf(item(), item(qty = 1.0, price = 4.0, cost = 1.0)), discount = 4.0, paidAmount = 7.0)
        assertEquals(SaleSettlement(14.0, 4.0, 10.0, 7.0, 3.0, 7.0, 3.0, 0.0, true), s)
    }

    @Test
    fun `overpaying gives change and no remaining`() {
        // The net total is 10 and 12 is paid, so 2 comes back as change and nothing is owed.
        val s = settle(listOf(item()), 0.0, 12.0)
        assertEquals(Triple(0.0, 2.0, false), Triple(s.remaining, s.change, s.isCreditSale))
    }

    @Test
    fun `amounts within the money tolerance count as exact`() {
        // A discount 0.00005 over the 13 total is accepted and leaves a net of exactly 0, not a
        // rejection.
        val fullDiscount = settle(listOf(item(qty = 1.0, price = 13.0)), 13.00005, 0.0)
        assertEquals(0.0, fullDiscount.netTotal, 0.0)
        assertFalse(fullDiscount.isCreditSale)
        // A payment 0.00005 short of the 10 due still counts as full payment.
        assertFalse(settle(listOf(item()), 0.0, 9.99995).isCreditSale)
    }

    @Test
    fun `new stock cost is the weighted average, or the added cost without prior stock`() {
        // (10 × 2 + 10 × 4) / (10 + 10) = 60 / 20 = 3.
        assertEquals(3.0, weightedAverageCost(10.0, 2.0, 10.0, 4.0), 1e-9)
        // A negative first quantity gives back the last argument, 4, unchanged.
        assertEquals(4.0, weightedAverageCost(-5.0, 2.0, 10.0, 4.0), 0.0)
        // The quantities sum to 5 + (−5) = 0, and the result is again the last argument rather
        // than a division by zero.
        assertEquals(4.0, weightedAverageCost(5.0, 2.0, -5.0, 4.0), 0.0)
    }

    @Test
    fun `settled and partially settled states`() {
        // Read against the later cases, the fields are amount paid, amount remaining and amount
        // applied from payments. A remaining 0.0001 counts as settled, but 0.0002 does not.
        assertTrue(CreditSaleAllocation(10.0, 1e-4, 0.0).isSettled)
        assertFalse(CreditSaleAllocation(10.0, 2e-4, 0.0).isSettled)
        // Partial settlement needs both something still remaining and something applied from
        // payments, which the next two cases each lack.
        assertTrue(CreditSaleAllocation(10.0, 5.0, 10.0).isPartiallySettled)
        assertFalse(CreditSaleAllocation(10.0, 5.0, 0.0).isPartiallySettled)
        assertFalse(CreditSaleAllocation(10.0, 0.0, 10.0).isPartiallySettled)
    }

    private fun sale(id: Long, at: Long, total: Double, paid: Double = 0.0, contact: String? = "c", credit: Boolean = true, tx: String? = null) =
        Sale(id = id, createdAt = at, totalAmount = total, paidAmount = paid, contactId = contact, isCreditSale = credit, transactionId = tx)

    private fun payment(id: String, amount: Double, contact: String = "c", type: TransactionType = TransactionType.RECEIVE_PAYMENT) =
        Transaction(id = id, contactId = contact, amount = amount, type = type)

    @Test
    fun `contact payments settle credit sales oldest first`() {
        // Two sales share time 1, and sale 1 is served before sale 2 even though it comes later in
        // the list, so ties go by id. The 150 in payments pays sale 1's 100 in full, then 50 of
        // sale 2's remaining 80, leaving nothing for the newer sale 0.
        val sales = listOf(sale(0, at = 2, total = 40.0), sale(2, at = 1, total = 100.0, paid = 20.0), sale(1, at = 1, total = 100.0))
        val result = allocateContactPaymentsToCreditSales(sales, listOf(payment("p1", 100.0), payment("p2", 50.0)))
        assertEquals(CreditSaleAllocation(100.0, 0.0, 100.0), result[1])
        assertEquals(CreditSaleAllocation(70.0, 30.0, 50.0), result[2])
        assertEquals(CreditSaleAllocation(0.0, 40.0, 0.0), result[0])
    }

    @Test
    fun `only standalone positive receipts from the same contact count`() {
        // The sale's own transaction, a LEND, a negative amount and another contact's receipt are
        // all ignored. Only the 10 counts, leaving 90 of the 100 owed.
        val sales = listOf(sale(1, at = 1, total = 100.0, tx = "own"))
        val txs = listOf(
            payment("own", 100.0), payment("lend", 100.0, type = TransactionType.LEND), payment("neg", -100.0),
            payment("other", 100.0, contact = "d"), payment("ok", 10.0),
        )
        assertEquals(mapOf(1L to CreditSaleAllocation(10.0, 90.0, 10.0)), allocateContactPaymentsToCreditSales(sales, txs))
    }

    @Test
    fun `cash sales and sales without a contact get no entry`() {
        // A cash sale, a null contact and a blank contact each yield no entry, even with a payment
        // on hand.
        val sales = listOf(sale(1, 1, 50.0, credit = false), sale(2, 1, 50.0, contact = null), sale(3, 1, 50.0, contact = " "))
        assertEquals(emptyMap<Long, CreditSaleAllocation>(), allocateContactPaymentsToCreditSales(sales, listOf(payment("p", 100.0))))
        assertEquals(emptyMap<Long, CreditSaleAllocation>(), allocateContactPaymentsToCreditSales(emptyList(), listOf(payment("p", 1.0))))
    }
}
