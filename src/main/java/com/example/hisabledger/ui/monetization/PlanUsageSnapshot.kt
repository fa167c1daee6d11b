package com.example.hisabledger.ui.monetization

/** Lightweight usage snapshot for plan limit enforcement in UI layer */
data class PlanUsageSnapshot(
    val contactsCount: Int = 0,
    val projectsCount: Int = 0,
    val productsCount: Int = 0,
    val monthlySalesCount: Int = 0,
)
