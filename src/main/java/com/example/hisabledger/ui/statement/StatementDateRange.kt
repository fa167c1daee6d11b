/*
 * Preset and custom periods a statement can be generated for.
 */
package com.example.hisabledger.ui.statement

enum class StatementDateRange {
    TODAY,
    YESTERDAY,
    THIS_WEEK,
    LAST_WEEK,
    THIS_MONTH,
    LAST_MONTH,
    THIS_YEAR,
    LAST_YEAR,
    ALL_TIME,
    CUSTOM
}
