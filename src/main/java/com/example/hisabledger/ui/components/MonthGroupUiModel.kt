/*
 * Holds one month's movements for display: its label, ordered items, and per-currency net, lent
 * and borrowed totals.
 */
package com.example.hisabledger.ui.components

data class MonthGroupUiModel(
    val monthKey: String,
    val year: Int,
    val monthIndex: Int,
    val monthLabel: String,
    val items: List<MovementUiItem>,
    val totals: Map<String, Double>,
    val lentTotals: Map<String, Double> = emptyMap(),
    val borrowedTotals: Map<String, Double> = emptyMap()
)
