/*
 * Turns a preset statement period into start and end bounds in epoch milliseconds. Every preset
 * starts from today's local midnight on one shared Calendar, then moves it back or to the start of
 * a week, month or year. Closed past periods end at 23:59:59.999 of their last day, while current
 * periods end at the moment of the call.
 */
package com.example.hisabledger.ui.statement

import java.util.Calendar
import java.util.Locale

object DateRangeUtils {

    /**
     * Calculates start (inclusive) and end (inclusive) timestamps
     * for the given date range option.
     */
    fun calculateDateRange(range: StatementDateRange): Pair<Long?, Long?> {
        // Calendar fields follow the default time zone and locale, and the locale also sets the
        // first day of the week used by the week presets.
        val calendar = Calendar.getInstance(Locale.getDefault())
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        val startOfDay = calendar.timeInMillis
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, so midnight plus that, minus one, lands on the
        // last millisecond of the same day.
        val endOfDay = startOfDay + 24 * 60 * 60 * 1000L - 1L // 23:59:59.999 of today

        return when (range) {
            StatementDateRange.TODAY -> {
                // Start of today to end of today
                Pair(startOfDay, endOfDay)
            }

            StatementDateRange.YESTERDAY -> {
                // Start of yesterday to end of yesterday
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                val startOfYesterday = calendar.timeInMillis
                val endOfYesterday = startOfYesterday + 24 * 60 * 60 * 1000L - 1L
                Pair(startOfYesterday, endOfYesterday)
            }

            StatementDateRange.THIS_WEEK -> {
                // Start of this week (based on locale) to now
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                // Setting DAY_OF_WEEK keeps the midnight time, so in a Monday-first locale on a
                // Thursday this gives Monday 00:00 of the same week.
                val startOfWeek = calendar.timeInMillis
                Pair(startOfWeek, System.currentTimeMillis())
            }

            StatementDateRange.LAST_WEEK -> {
                // Start of last week to end of last week
                calendar.add(Calendar.WEEK_OF_YEAR, -1)
                calendar.set(Calendar.DAY_OF_WEEK, calendar.firstDayOfWeek)
                val startOfLastWeek = calendar.timeInMillis
                // Six days after the week's first day is its last day, and adding one day less a
                // millisecond closes it, for example Monday 00:00 through Sunday 23:59:59.999.
                calendar.add(Calendar.DAY_OF_WEEK, 6) // 6 days after start of week
                val endOfLastWeek = calendar.timeInMillis + 24 * 60 * 60 * 1000L - 1L
                Pair(startOfLastWeek, endOfLastWeek)
            }

            StatementDateRange.THIS_MONTH -> {
                // First day of current month to now
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val startOfMonth = calendar.timeInMillis
                Pair(startOfMonth, System.currentTimeMillis())
            }

            StatementDateRange.LAST_MONTH -> {
                // First day of last month to last day of last month
                calendar.add(Calendar.MONTH, -1)
                // The month is stepped back before day 1 is set; on 31 March the add clamps to the
                // end of February, and setting day 1 then gives 1 February 00:00.
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                val startOfLastMonth = calendar.timeInMillis
                // getActualMaximum gives the real length of that month, 28 or 29 for February, so
                // the end is the last day at 23:59:59.999.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val endOfLastMonth = calendar.timeInMillis + 24 * 60 * 60 * 1000L - 1L
                Pair(startOfLastMonth, endOfLastMonth)
            }

            StatementDateRange.THIS_YEAR -> {
                // First day of this year to now
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                val startOfYear = calendar.timeInMillis
                Pair(startOfYear, System.currentTimeMillis())
            }

            StatementDateRange.LAST_YEAR -> {
                // First day of last year to last day of last year
                calendar.add(Calendar.YEAR, -1)
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                val startOfLastYear = calendar.timeInMillis
                // This is day 365 or 366, depending on whether last year was a leap year.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR))
                val endOfLastYear = calendar.timeInMillis + 24 * 60 * 60 * 1000L - 1L
                Pair(startOfLastYear, endOfLastYear)
            }

            // Zero is the Unix epoch, so this lower bound takes in every non-negative timestamp.
            StatementDateRange.ALL_TIME -> {
                // From beginning (0) to now
                Pair(0L, System.currentTimeMillis())
            }

            StatementDateRange.CUSTOM -> {
                // Do nothing for custom, start and end dates are set manually
                Pair(null, null)
            }
        }
    }
}
