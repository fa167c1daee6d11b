/*
 * Defines the preset date spans that analytics reports can be filtered by.
 */
package com.example.hisabledger.ui.reports

enum class DateRange {
    LAST_30_DAYS, THIS_MONTH, ALL_TIME
}
