/*
 * Unit tests for RecurringCalculator: strict ISO date parsing, occurrence dates for each
 * frequency, day overrides and their statuses, the last accruing day, the rounded and signed
 * accrued amount, and grouping into monthly batches. The helpers build a daily rule that starts on
 * 2024-01-01 at 10.0 and list occurrence dates with no overrides, so each test only changes what
 * it checks.
 */
package com.example.hisabledger.util

import com.example.hisabledger.domain.model.DayOverrideItem
import com.example.hisabledger.domain.model.RecurringRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class RecurringCalculatorTest {

    private fun rule(frequency: String = "daily", start: String = "2024-01-01", amount: Double = 10.0) =
        RecurringRule(id = "r", contactId = "c", frequency = frequency, startDate = start, amountDefault = amount, createdAt = 1L)

    private fun dates(rule: RecurringRule, from: String, to: String) =
        RecurringCalculator.occurrencesBetween(rule, from, to, emptyMap()).map { it.date }

    /**
     * days("2024-01", 1, 2) gives ["2024-01-01", "2024-01-02"].
     */
    private fun days(month: String, vararg d: Int) = d.map { "$month-%02d".format(it) }

    @Test
    fun `dates must be yyyy-MM-dd, out-of-range days roll over`() {
        // A one-digit month is rejected rather than padded.
        assertNull(RecurringCalculator.parseIsoDate("2024-1-05"))
        // 2024 is a leap year, so 30 February is one day past the 29th and rolls over to 1 March.
        assertEquals("2024-03-01", RecurringCalculator.formatIsoDate(RecurringCalculator.parseIsoDate("2024-02-30")!!))
    }

    @Test
    fun `daily, weekly and every-n-days schedules`() {
        // The range starts before the rule, so occurrences begin only at the rule's start.
        assertEquals(days("2024-01", 1, 2, 3), dates(rule(), "2023-12-01", "2024-01-03"))
        // Weekly occurrences follow the start's weekday: from the 3rd, that gives the 3rd, 10th
        // and 17th within 1–20 January.
        assertEquals(days("2024-01", 3, 10, 17), dates(rule("weekly", "2024-01-03"), "2024-01-01", "2024-01-20"))
        // Every 3 days from 1 January gives the 1st, 4th, 7th and 10th.
        assertEquals(days("2024-01", 1, 4, 7, 10), dates(rule("every_n_days").copy(intervalN = 3), "2024-01-01", "2024-01-10"))
        // an interval that is missing or 1 or less means every second day
        assertEquals(days("2024-01", 1, 3, 5), dates(rule("every_n_days").copy(intervalN = 1), "2024-01-01", "2024-01-05"))
        assertEquals(days("2024-01", 1, 3, 5), dates(rule("every_n_days"), "2024-01-01", "2024-01-05"))
    }

    @Test
    fun `monthly schedule clamps the anchor day to short months`() {
        // The anchor day 31 is clamped per month (29 February in the leap year, 30 April) and goes
        // back to 31 in March, so a clamp is not carried into later months.
        assertEquals(
            listOf("2024-01-31", "2024-02-29", "2024-03-31", "2024-04-30"),
            dates(rule("monthly", "2024-01-31"), "2024-01-01", "2024-04-30"),
        )
    }

    @Test
    fun `weekdays schedule follows the JS-day bit mask`() {
        // 62 = Monday..Friday; 2024-01-05 is a Friday
        assertEquals(days("2024-01", 5, 8), dates(rule("weekdays").copy(weekdaysMask = 62), "2024-01-05", "2024-01-08"))
        // 1 or 64 = 65 sets bit 0 (Sunday) and bit 6 (Saturday), which gives Saturday the 6th and
        // Sunday the 7th.
        assertEquals(days("2024-01", 6, 7), dates(rule("weekdays").copy(weekdaysMask = 1 or 64), "2024-01-05", "2024-01-08"))
        // With no mask set, a weekdays rule produces no dates.
        assertEquals(emptyList<String>(), dates(rule("weekdays"), "2024-01-05", "2024-01-08"))
    }

    @Test
    fun `schedule bounds and unparsable input`() {
        // An end date caps the schedule, while an unparsable end date is treated as no end. An
        // unknown frequency such as "yearly" behaves as daily.
        assertEquals(days("2024-01", 1, 2), dates(rule().copy(endDate = "2024-01-02"), "2024-01-01", "2024-01-05"))
        assertEquals(days("2024-01", 1, 2), dates(rule().copy(endDate = "bad"), "2024-01-01", "2024-01-02"))
        assertEquals(days("2024-01", 1, 2), dates(rule("yearly"), "2024-01-01", "2024-01-02"))
        // An empty or unparsable start, a reversed range or an unparsable bound all yield nothing
        // instead of failing.
        assertEquals(emptyList<String>(), dates(rule(start = ""), "2024-01-01", "2024-01-05"))
        assertFalse(RecurringCalculator.isScheduledDay(rule(start = "bad"), RecurringCalculator.parseIsoDate("2024-01-05")!!))
        assertEquals(emptyList<String>(), dates(rule(), "2024-01-05", "2024-01-01"))
        assertEquals(emptyList<String>(), dates(rule(), "x", "2024-01-05"))
    }

    @Test
    fun `day overrides replace the default amount`() {
        val overrides = listOf(
            DayOverrideItem("excluded", "n1"), DayOverrideItem("zero", "n2"), DayOverrideItem("taken_custom", amount = 25.0),
            DayOverrideItem("taken_custom", amount = 0.0), DayOverrideItem("other", "n5"),
        ).mapIndexed { i, o -> "2024-01-0${i + 1}" to o }.toMap()
        // "excluded" becomes skipped at 0 and keeps its note. A custom amount of 0 becomes zero.
        // An unknown status ("other") is taken at the default 10 and still keeps its note.
        assertEquals(
            listOf(
                Occurrence("2024-01-01", "skipped", 0.0, "n1"), Occurrence("2024-01-02", "zero", 0.0, "n2"),
                Occurrence("2024-01-03", "custom", 25.0, null), Occurrence("2024-01-04", "zero", 0.0, null),
                Occurrence("2024-01-05", "taken", 10.0, "n5"), Occurrence("2024-01-06", "taken", 10.0, null),
            ),
            RecurringCalculator.occurrencesBetween(rule(), "2024-01-01", "2024-01-06", overrides),
        )
    }

    @Test
    fun `accrual stops at the earliest of today, end date and pause of an inactive rule`() {
        val r = rule().copy(endDate = "2024-04-30", pausedOn = "2024-04-10")
        // An active rule ignores pausedOn and stops at its end date (30 April), before today (10
        // May).
        assertEquals("2024-04-30", RecurringCalculator.dueThrough(r, "2024-05-10"))
        // Once inactive, the pause date (10 April) is the earliest limit. With today on 1 April,
        // today is earlier still.
        assertEquals("2024-04-10", RecurringCalculator.dueThrough(r.copy(active = false), "2024-05-10"))
        assertEquals("2024-04-01", RecurringCalculator.dueThrough(r.copy(active = false), "2024-04-01"))
    }

    @Test
    fun `accrued amount skips skipped and zero days, rounds to cents and is signed by type`() {
        val r = rule(amount = 33.333).copy(dayOverridesJson = """{"2024-01-04":{"status":"skipped"},"2024-01-05":{"status":"zero"}}""")
        // The 4th is skipped and the 5th is zero, so 3 days × 33.333 = 99.999, which rounds to
        // 100.00.
        assertEquals(100.0, RecurringCalculator.accruedThroughToday(r, "2024-01-05"), 0.0)
        assertEquals(100.0, RecurringCalculator.signedAccruedAmount(r, "2024-01-05"), 0.0)
        // The same accrual is negative for BORROW and positive for the default type.
        assertEquals(-100.0, RecurringCalculator.signedAccruedAmount(r.copy(type = "BORROW"), "2024-01-05"), 0.0)
        // Today before the rule's start accrues nothing.
        assertEquals(0.0, RecurringCalculator.accruedThroughToday(r, "2023-12-31"), 0.0)
    }

    @Test
    fun `monthly batches split the accrual per calendar month`() {
        val overrides = """{"2024-01-01":{"status":"zero"},"2024-02-01":{"status":"skipped"},"2024-02-02":{"status":"excluded"}}"""
        val r = rule(start = "2023-12-30").copy(dayOverridesJson = overrides)
        // Start 30 December, today 2 February. February's only days are skipped (the 1st) and
        // excluded (the 2nd), so February has no batch row.
        val rows = RecurringCalculator.monthlyBatchesForRule(r, "2024-02-02")

        assertEquals(listOf("2023-12", "2024-01"), rows.map { it.monthKey })
        val (dec, jan) = rows
        // December covers the 30th–31st: 2 taken days × 10 = 20.
        assertEquals(listOf("2023-12-30", "2023-12-31", 2, 20.0), listOf(dec.fromDate, dec.toDate, dec.takenCount, dec.totalAmount))
        // A batch lists its occurrences newest first.
        assertEquals(listOf("2023-12-31", "2023-12-30"), dec.occurrences.map { it.date })
        // sortAt is the batch's last day at 00:00 plus 12 hours, which is noon on its toDate.
        assertEquals(RecurringCalculator.parseIsoDate("2023-12-31")!!.timeInMillis + 12 * 3_600_000L, dec.sortAt)
        // the zero day counts as taken but adds nothing
        assertEquals(listOf(2024, 0, 31, 300.0, "2024-01-31"), listOf(jan.year, jan.monthIndex, jan.takenCount, jan.totalAmount, jan.toDate))
        // Today before the rule's start gives no batches at all.
        assertEquals(emptyList<MonthlyBatchRow>(), RecurringCalculator.monthlyBatchesForRule(r, "2023-12-29"))
    }
}
