/*
 * Builds sales analytics for a chosen period: a helper turns the period into a query range plus
 * labelled buckets, the sales in that range are fetched once and summed per bucket and in total,
 * and the top sellers are joined to their products. Every helper uses the same now value, so the
 * range and all buckets agree on one instant.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.SalesAnalytics
import com.example.hisabledger.domain.model.SalesPeriodPoint
import com.example.hisabledger.domain.model.SalesSummary
import com.example.hisabledger.domain.model.TopSellingProduct
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.SaleRepository
import java.util.Calendar
import javax.inject.Inject

class GetSalesAnalyticsUseCase @Inject constructor(
    private val saleRepository: SaleRepository,
    private val productRepository: ProductRepository
) {
    suspend operator fun invoke(period: SalesAnalyticsPeriod): SalesAnalytics {
        val now = System.currentTimeMillis()
        // Each branch returns the query range and the chart buckets. For ALL_TIME the range starts
        // at 0 but the buckets cover only six months, so older sales count in the summary but in
        // no point.
        val range = when (period) {
            SalesAnalyticsPeriod.TODAY -> todayBuckets(now)
            SalesAnalyticsPeriod.WEEKLY -> lastDays(now, 7)
            SalesAnalyticsPeriod.THIS_MONTH -> currentMonthBuckets(now)
            SalesAnalyticsPeriod.LAST_MONTH -> lastMonthBuckets(now)
            SalesAnalyticsPeriod.ALL_TIME -> allTimeBuckets(now)
        }

        val sales = saleRepository.getSalesByDateRange(range.start, range.end)

        // Bucket each sale into a period point, zero-filling empty buckets.
        val points = range.buckets.map { bucket ->
            val inBucket = sales.filter { it.createdAt in bucket.startAt until bucket.endAt }
            SalesPeriodPoint(
                label = bucket.label,
                totalAmount = inBucket.sumOf { it.totalAmount },
                totalProfit = inBucket.sumOf { it.totalProfit },
                startAt = bucket.startAt
            )
        }

        // Totals come from the whole fetched list, not from the points, so they include sales
        // outside every bucket.
        val summary = SalesSummary(
            totalAmount = sales.sumOf { it.totalAmount },
            totalProfit = sales.sumOf { it.totalProfit },
            operationCount = sales.size
        )

        val topProducts = saleRepository.getTopSellingProducts(range.start, range.end, limit = 10)
            .mapNotNull { stats ->
                productRepository.getProductById(stats.productId)?.let { product ->
                    TopSellingProduct(
                        product = product,
                        totalQuantity = stats.totalQuantity,
                        totalAmount = stats.totalAmount,
                        operationCount = stats.operationCount
                    )
                }
            }

        return SalesAnalytics(summary = summary, points = points, topProducts = topProducts)
    }

    /**
     * startAt is inclusive and endAt is exclusive.
     */
    private data class Bucket(val label: String, val startAt: Long, val endAt: Long)

    /**
     * start and end bound the repository query, and the buckets need not span the same interval.
     */
    private data class PeriodRange(val start: Long, val end: Long, val buckets: List<Bucket>)

    /** Today (from local midnight) → 6 buckets of 4 hours each. */
    private fun todayBuckets(now: Long): PeriodRange {
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val start = cal.timeInMillis
        /**
         * The buckets cover the whole day, so those after now come out as zero. For example, i = 2
         * gives the label "8:00" for 08:00 to 12:00.
         */
        val buckets = (0 until 6).map { i ->
            val s = cal.timeInMillis
            cal.add(Calendar.HOUR_OF_DAY, 4)
            Bucket(label = "${i * 4}:00", startAt = s, endAt = cal.timeInMillis)
        }
        return PeriodRange(start, now, buckets)
    }

    /** The last [count] days (including today) → one bucket per day. */
    private fun lastDays(now: Long, count: Int): PeriodRange {
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val buckets = mutableListOf<Bucket>()
        // Stepping back count - 1 days makes today the last bucket. With count 7, the first bucket
        // starts six days ago, and Calendar rolls across month and year ends.
        cal.add(Calendar.DAY_OF_YEAR, -(count - 1))
        val start = cal.timeInMillis
        repeat(count) {
            val s = cal.timeInMillis
            val label = cal.get(Calendar.DAY_OF_MONTH).toString()
            cal.add(Calendar.DAY_OF_YEAR, 1)
            buckets += Bucket(label = label, startAt = s, endAt = cal.timeInMillis)
        }
        return PeriodRange(start, now, buckets)
    }

    /** From the 1st of the current month → 5-day buckets up to now. */
    private fun currentMonthBuckets(now: Long): PeriodRange {
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val start = cal.timeInMillis
        val buckets = mutableListOf<Bucket>()
        // The <= test makes sure the day containing now always gets a bucket. On the 12th, buckets
        // start on days 1, 6 and 11.
        while (cal.timeInMillis <= now) {
            val s = cal.timeInMillis
            val label = cal.get(Calendar.DAY_OF_MONTH).toString()
            cal.add(Calendar.DAY_OF_MONTH, 5)
            // Capping at now + 1 keeps a sale stamped exactly at now inside the exclusive end.
            val e = minOf(cal.timeInMillis, now + 1)
            buckets += Bucket(label = label, startAt = s, endAt = e)
        }
        return PeriodRange(start, now, buckets)
    }

    /** The full calendar month before the current one → 5-day buckets. */
    private fun lastMonthBuckets(now: Long): PeriodRange {
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }
        val monthStart = cal.timeInMillis
        // cal now points at the 1st of the previous month, and end is one millisecond before the
        // current month starts.
        cal.add(Calendar.MONTH, -1)
        val start = cal.timeInMillis
        val end = monthStart - 1
        val buckets = mutableListOf<Bucket>()
        while (cal.timeInMillis < monthStart) {
            val s = cal.timeInMillis
            val label = cal.get(Calendar.DAY_OF_MONTH).toString()
            cal.add(Calendar.DAY_OF_MONTH, 5)
            // In a 28-day February, the bucket from the 26th ends at March 1 instead of March 3.
            val e = minOf(cal.timeInMillis, monthStart)
            buckets += Bucket(label = label, startAt = s, endAt = e)
        }
        return PeriodRange(start, end, buckets)
    }

    /**
     * Indexed by Calendar.MONTH, which runs from 0 to 11.
     */
    private val monthNames = arrayOf(
        "يناير", "فبراير", "مارس", "أبريل", "مايو", "يونيو",
        "يوليو", "أغسطس", "سبتمبر", "أكتوبر", "نوفمبر", "ديسمبر"
    )

    /** All time → 6 buckets, one per calendar month up to the current one. */
    private fun allTimeBuckets(now: Long): PeriodRange {
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            // Going back five months makes the current month the sixth and last bucket.
            add(Calendar.MONTH, -5)
        }
        val buckets = (0 until 6).map { _ ->
            val s = cal.timeInMillis
            val label = monthNames[cal.get(Calendar.MONTH)]
            cal.add(Calendar.MONTH, 1)
            Bucket(label = label, startAt = s, endAt = cal.timeInMillis)
        }
        // A start of 0 fetches every recorded sale.
        return PeriodRange(0L, now, buckets)
    }
}
