/*
 * Merges single transactions and monthly batch rows into one list ordered newest first, splits it
 * into calendar months, and computes per-currency totals for each month. groupMovements does this
 * in order: wrap, sort, bucket by a year-month key, then aggregate. formatArabicMonth builds each
 * group's label. The object keeps no state between calls.
 */
package com.example.hisabledger.ui.components

import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.util.MonthlyBatchRow
import java.util.Calendar
import java.util.Locale

object MonthGroupHelper {

    private val ARABIC_MONTHS = arrayOf(
        "يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
        "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"
    )

    /**
     * An index outside 0..11 falls back to the one-based month number as text, so index 12 yields
     * "13" followed by the year.
     */
    fun formatArabicMonth(year: Int, monthIndex: Int): String {
        val name = if (monthIndex in 0..11) ARABIC_MONTHS[monthIndex] else (monthIndex + 1).toString()
        return "$name $year"
    }

    fun groupMovements(
        transactions: List<Transaction>,
        batches: List<MonthlyBatchRow>
    ): List<MonthGroupUiModel> {
        // Sort order is latest sortAt first. On a tie, transactions come before batches because Tx
        // maps to 1. Remaining ties go to the latest createdAt.
        val items = buildList {
            transactions.forEach { add(MovementUiItem.Tx(it)) }
            batches.forEach { add(MovementUiItem.Batch(it)) }
        }.sortedWith(
            compareByDescending<MovementUiItem> { it.sortAt }
                .thenByDescending { if (it is MovementUiItem.Tx) 1 else 0 }
                .thenByDescending { it.createdAt }
        )

        // Items are already sorted newest first, so the LinkedHashMap's insertion
        // order yields the newest month first.
        val monthMap = LinkedHashMap<String, MutableList<MovementUiItem>>()
        // One Calendar is reused for every item and uses the default time zone, so the month an
        // item falls into depends on that zone.
        val cal = Calendar.getInstance(Locale.US)
        for (item in items) {
            cal.timeInMillis = item.sortAt
            val year = cal.get(Calendar.YEAR)
            val monthIndex = cal.get(Calendar.MONTH)
            // Calendar.MONTH is zero-based, so one is added and the result is zero-padded; month
            // index 2 gives the month part "03".
            val key = String.format(Locale.US, "%04d-%02d", year, monthIndex + 1)
            monthMap.getOrPut(key) { mutableListOf() }.add(item)
        }

        // The key is parsed back into the year and a zero-based month index. The fallbacks apply
        // only if parsing fails.
        return monthMap.map { (key, groupItems) ->
            val parts = key.split("-")
            val year = parts[0].toIntOrNull() ?: 2026
            val monthIndex = (parts.getOrNull(1)?.toIntOrNull() ?: 1) - 1

            // Totals are kept per currency: lentRawMap holds the net (lent minus borrowed), the
            // other two hold gross sums. For example, USD LEND 100 and RECEIVE_PAYMENT 30 give net
            // 70, lent 100 and borrowed 30.
            val lentRawMap = mutableMapOf<String, Double>()
            val lentTotalsMap = mutableMapOf<String, Double>()
            val borrowedTotalsMap = mutableMapOf<String, Double>()

            for (item in groupItems) {
                when (item) {
                    is MovementUiItem.Tx -> {
                        // Uppercasing merges "usd" and "USD" into one key.
                        val c = item.transaction.currency.uppercase()
                        when (item.transaction.type) {
                            TransactionType.LEND, TransactionType.MAKE_PAYMENT -> {
                                lentRawMap[c] = (lentRawMap[c] ?: 0.0) + item.transaction.amount
                                lentTotalsMap[c] = (lentTotalsMap[c] ?: 0.0) + item.transaction.amount
                            }
                            TransactionType.BORROW, TransactionType.RECEIVE_PAYMENT -> {
                                lentRawMap[c] = (lentRawMap[c] ?: 0.0) - item.transaction.amount
                                borrowedTotalsMap[c] = (borrowedTotalsMap[c] ?: 0.0) + item.transaction.amount
                            }
                        }
                    }
                    is MovementUiItem.Batch -> {
                        val c = item.batch.currency.uppercase()
                        // A batch type is compared as a string, and any type other than "LEND"
                        // counts as borrowed.
                        if (item.batch.type == "LEND") {
                            lentRawMap[c] = (lentRawMap[c] ?: 0.0) + item.batch.totalAmount
                            lentTotalsMap[c] = (lentTotalsMap[c] ?: 0.0) + item.batch.totalAmount
                        } else {
                            lentRawMap[c] = (lentRawMap[c] ?: 0.0) - item.batch.totalAmount
                            borrowedTotalsMap[c] = (borrowedTotalsMap[c] ?: 0.0) + item.batch.totalAmount
                        }
                    }
                }
            }

            // Each total is rounded half up to two decimals, so 70.126 becomes 7012.6, rounds to
            // 7013, and ends as 70.13.
            MonthGroupUiModel(
                monthKey = key,
                year = year,
                monthIndex = monthIndex,
                monthLabel = formatArabicMonth(year, monthIndex),
                items = groupItems,
                totals = lentRawMap.mapValues { Math.round(it.value * 100.0) / 100.0 },
                lentTotals = lentTotalsMap.mapValues { Math.round(it.value * 100.0) / 100.0 },
                borrowedTotals = borrowedTotalsMap.mapValues { Math.round(it.value * 100.0) / 100.0 }
            )
        }
    }
}
