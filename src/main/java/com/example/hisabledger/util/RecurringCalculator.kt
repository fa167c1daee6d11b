/*
 * Computes when a recurring rule falls due and how much it has accrued. Dates travel as yyyy-MM-dd
 * strings and become midnight Calendars through parseIsoDate. isScheduledDay tests one day against
 * the rule's frequency, and occurrencesBetween walks a day range applying per-date overrides.
 * accruedThroughToday and monthlyBatchesForRule sum those occurrences up to the cutoff from
 * dueThrough, either as one total or per calendar month. No state is shared between calls.
 */
package com.example.hisabledger.util

import com.example.hisabledger.data.remote.RecurringRuleMapper
import com.example.hisabledger.domain.model.DayOverrideItem
import com.example.hisabledger.domain.model.RecurringRule
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Recurring rule schedule math.
 * All dates are ISO yyyy-MM-dd in the device's local timezone.
 */
object RecurringCalculator {
    /**
     * A new SimpleDateFormat is made per call because that class holds mutable parsing state;
     * Locale.US keeps the digits ASCII whatever the device locale.
     */
    private fun dateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.US)

    fun todayIso(now: Date = Date()): String = dateFormat().format(now)

    fun parseIsoDate(iso: String): Calendar? {
        // The regex rejects text of any other shape; the default lenient parse still rolls
        // out-of-range values over, so 2024-02-30 becomes 2024-03-01.
        if (!Regex("^\\d{4}-\\d{2}-\\d{2}$").matches(iso)) return null
        return try {
            val parsed = dateFormat().parse(iso) ?: return null
            // Time fields are zeroed so before/after checks against other parsed dates compare
            // whole days only.
            Calendar.getInstance(Locale.US).apply {
                time = parsed
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
        } catch (_: Exception) {
            null
        }
    }

    fun formatIsoDate(calendar: Calendar): String =
        dateFormat().format(calendar.time)

    /** Matches JS Date.getDay(): 0=Sunday … 6=Saturday */
    fun jsDayOfWeek(calendar: Calendar): Int = calendar.get(Calendar.DAY_OF_WEEK) - 1

    /**
     * Gives whole days from start to current, negative when current is earlier; across a 23-hour
     * spring-forward day the raw 0.958 rounds to 1.
     */
    private fun dayDistance(start: Calendar, current: Calendar): Long {
        val startUtc = start.timeInMillis
        val currentUtc = current.timeInMillis
        // Rounded so a daylight-saving shift between the two dates does not lose a day
        return Math.round((currentUtc - startUtc) / 86_400_000.0)
    }

    /**
     * True when the day lies within startDate..endDate inclusive and matches the frequency. An
     * unparsable start date means never scheduled, an unparsable end date is ignored, and an
     * unknown frequency matches every day.
     */
    fun isScheduledDay(rule: RecurringRule, calendar: Calendar): Boolean {
        val startCal = parseIsoDate(rule.startDate) ?: return false
        if (calendar.before(startCal)) return false
        val endDate = rule.endDate
        if (!endDate.isNullOrBlank()) {
            val endCal = parseIsoDate(endDate)
            if (endCal != null && calendar.after(endCal)) return false
        }
        return when (rule.frequency) {
            "daily" -> true
            "weekly" -> calendar.get(Calendar.DAY_OF_WEEK) == startCal.get(Calendar.DAY_OF_WEEK)
            "monthly" -> {
                // The anchor day is clamped to the month's length: a rule starting on the 31st
                // fires on 30 April and on 28 or 29 February.
                val targetDay = startCal.get(Calendar.DAY_OF_MONTH)
                val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                calendar.get(Calendar.DAY_OF_MONTH) == minOf(targetDay, maxDay)
            }
            "weekdays" -> {
                // Bit n of the mask is JS day n, so bit 0 is Sunday; mask 62 (binary 0111110)
                // selects Monday to Friday, and a null mask never matches.
                val mask = rule.weekdaysMask ?: 0
                val js = jsDayOfWeek(calendar)
                (mask and (1 shl js)) != 0
            }
            "every_n_days" -> {
                // Null or an interval of 1 or less falls back to 2. With start 2024-01-01 and n =
                // 3, Jan 4 is at distance 3 and scheduled, while Jan 5 is not.
                val n = rule.intervalN?.takeIf { it > 1 } ?: 2
                val dist = dayDistance(startCal, calendar)
                dist >= 0 && dist % n == 0L
            }
            else -> true
        }
    }

    /** Latest date through which a rule may accrue. */
    fun dueThrough(rule: RecurringRule, today: String = todayIso()): String {
        // Plain string comparison works because zero-padded yyyy-MM-dd sorts in date order. The
        // cutoff is the earliest of today, endDate and pausedOn, with pausedOn applied only to an
        // inactive rule; today 2024-05-10 with endDate 2024-04-30 gives 2024-04-30.
        var end = today
        val endDate = rule.endDate
        if (!endDate.isNullOrBlank() && endDate < end) end = endDate
        if (!rule.active) {
            val pausedOn = rule.pausedOn
            if (!pausedOn.isNullOrBlank() && pausedOn < end) end = pausedOn
        }
        return end
    }

    /**
     * Lists each scheduled day in from..to inclusive, oldest first, with the amount it
     * contributes. A date's override replaces the default: excluded or skipped gives kind skipped,
     * zero gives zero, taken_custom uses its amount only when positive, and any other status keeps
     * amountDefault but carries the note.
     */
    fun occurrencesBetween(
        rule: RecurringRule,
        fromIso: String,
        toIso: String,
        overrides: Map<String, DayOverrideItem>,
    ): List<Occurrence> {
        val fromCal = parseIsoDate(fromIso) ?: return emptyList()
        val toCal = parseIsoDate(toIso) ?: return emptyList()
        val startCal = parseIsoDate(rule.startDate) ?: return emptyList()
        if (toCal.before(fromCal)) return emptyList()

        // Days before the rule's start can never match, so the walk begins at the later of from
        // and startDate; cloning leaves the parsed calendars untouched while the cursor advances.
        var cursor = if (fromCal.before(startCal)) startCal.clone() as Calendar else fromCal.clone() as Calendar
        val results = mutableListOf<Occurrence>()
        var guard = 0
        // Caps each call at 10,000 days, roughly 27 years.
        while (!cursor.after(toCal) && guard < 10_000) {
            if (isScheduledDay(rule, cursor)) {
                val dateStr = formatIsoDate(cursor)
                val override = overrides[dateStr]
                results.add(
                    if (override == null) {
                        Occurrence(dateStr, "taken", rule.amountDefault, null)
                    } else {
                        when (override.status) {
                            "excluded", "skipped" ->
                                Occurrence(dateStr, "skipped", 0.0, override.note)
                            "zero" ->
                                Occurrence(dateStr, "zero", 0.0, override.note)
                            "taken_custom" -> {
                                val amt = override.amount
                                if (amt != null && amt > 0) {
                                    Occurrence(dateStr, "custom", amt, override.note)
                                } else {
                                    Occurrence(dateStr, "zero", 0.0, override.note)
                                }
                            }
                            else ->
                                Occurrence(dateStr, "taken", rule.amountDefault, override.note)
                        }
                    },
                )
            }
            cursor.add(Calendar.DAY_OF_MONTH, 1)
            guard++
        }
        return results
    }

    /**
     * Sums non-skipped, non-zero occurrences from startDate to the dueThrough cutoff and rounds to
     * cents: three 33.333 amounts give 99.999, returned as 100.0. A start after the cutoff yields
     * 0.0.
     */
    fun accruedThroughToday(rule: RecurringRule, today: String = todayIso()): Double {
        val end = dueThrough(rule, today)
        if (rule.startDate > end) return 0.0
        val overrides = RecurringRuleMapper.parseDayOverrides(rule.dayOverridesJson)
        val occurrences = occurrencesBetween(rule, rule.startDate, end, overrides)
        val sum = occurrences
            .filter { it.kind != "skipped" && it.kind != "zero" }
            .sumOf { it.amount }
        return Math.round(sum * 100.0) / 100.0
    }

    fun signedAccruedAmount(rule: RecurringRule, today: String = todayIso()): Double {
        val accrued = accruedThroughToday(rule, today)
        // LEND accrual stays positive; every other type, including an unrecognised one, is
        // negated.
        return if (rule.type == "LEND") accrued else -accrued
    }

    /**
     * Splits the same accrual into one row per calendar month, from startDate's month to the
     * cutoff's month, oldest row first, with each row's occurrences newest first. Months with no
     * scheduled day, or only skipped ones, produce no row.
     */
    fun monthlyBatchesForRule(rule: RecurringRule, today: String = todayIso()): List<MonthlyBatchRow> {
        val startCal = parseIsoDate(rule.startDate) ?: return emptyList()
        val endLimit = dueThrough(rule, today)
        val endCal = parseIsoDate(endLimit) ?: return emptyList()
        if (endCal.before(startCal)) return emptyList()

        val overrides = RecurringRuleMapper.parseDayOverrides(rule.dayOverridesJson)
        val results = mutableListOf<MonthlyBatchRow>()

        var cursorYear = startCal.get(Calendar.YEAR)
        var cursorMonth = startCal.get(Calendar.MONTH)
        val lastYear = endCal.get(Calendar.YEAR)
        val lastMonth = endCal.get(Calendar.MONTH)
        var guard = 0

        // Months are 0-based as in Calendar, and the walk stops after 300 months.
        while ((cursorYear < lastYear || (cursorYear == lastYear && cursorMonth <= lastMonth)) && guard < 300) {
            // The day is set to 1 before the month's length is read, so the start is the 1st and
            // the end is that month's last day.
            val monthCal = Calendar.getInstance(Locale.US).apply {
                set(Calendar.YEAR, cursorYear)
                set(Calendar.MONTH, cursorMonth)
                set(Calendar.DAY_OF_MONTH, 1)
            }
            val monthStart = formatIsoDate(monthCal)
            val monthEnd = formatIsoDate(
                monthCal.apply { set(Calendar.DAY_OF_MONTH, getActualMaximum(Calendar.DAY_OF_MONTH)) },
            )
            // Clips the month to the rule's start and the cutoff: a start of 2024-03-15 with
            // cutoff 2024-05-10 gives 03-15..03-31, 04-01..04-30 and 05-01..05-10.
            val rangeFrom = if (monthStart < rule.startDate) rule.startDate else monthStart
            val rangeTo = if (monthEnd > endLimit) endLimit else monthEnd

            if (rangeFrom <= rangeTo) {
                val occurrences = occurrencesBetween(rule, rangeFrom, rangeTo, overrides)
                // Zero-kind days still count toward occurrenceCount but add nothing to the total.
                val active = occurrences.filter { it.kind != "skipped" }
                if (active.isNotEmpty()) {
                    val total = active
                        .filter { it.kind != "zero" }
                        .sumOf { it.amount }
                    val anchor = parseIsoDate(rangeTo)
                    // The batch is dated at noon of the range's last day; a null parse would fall
                    // back to 12 hours after the epoch.
                    val txnDate = (anchor?.timeInMillis ?: 0L) + 12 * 60 * 60 * 1000L
                    results.add(
                        MonthlyBatchRow(
                            ruleId = rule.id,
                            contactId = rule.contactId,
                            title = rule.title,
                            currency = rule.currency,
                            type = rule.type,
                            monthKey = String.format(Locale.US, "%04d-%02d", cursorYear, cursorMonth + 1),
                            year = cursorYear,
                            monthIndex = cursorMonth,
                            takenCount = active.size,
                            totalAmount = Math.round(total * 100.0) / 100.0,
                            sortAt = txnDate,
                            createdAt = rule.createdAt,
                            fromDate = rangeFrom,
                            toDate = rangeTo,
                            occurrences = occurrences.reversed(),
                        ),
                    )
                }
            }

            // Advances one month, rolling December (11) over to January of the next year.
            cursorMonth++
            if (cursorMonth > 11) {
                cursorMonth = 0
                cursorYear++
            }
            guard++
        }

        return results
    }
}
