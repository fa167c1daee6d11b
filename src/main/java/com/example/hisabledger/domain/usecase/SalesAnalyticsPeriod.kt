/*
 * Lists the periods that sales analytics can cover, from today up to all time.
 */
package com.example.hisabledger.domain.usecase

enum class SalesAnalyticsPeriod {
    TODAY, WEEKLY, THIS_MONTH, LAST_MONTH, ALL_TIME
}
