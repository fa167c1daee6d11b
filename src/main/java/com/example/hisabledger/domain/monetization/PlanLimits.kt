package com.example.hisabledger.domain.monetization

/** Limits and feature flags for a single plan tier. `-1` means unlimited. */
data class PlanLimits(
    val maxContacts: Int,
    val maxProjects: Int,
    val maxProducts: Int,
    val maxMonthlySales: Int,
    val maxSyncDevices: Int,
    val maxCloudBackupsPerMonth: Int,
    val cloudSyncEnabled: Boolean = true,
    val pdfExportEnabled: Boolean = true,
    val advancedAnalyticsEnabled: Boolean = false,
    val adsEnabled: Boolean = false,
    val monthlyPriceLabel: String = "",
    val yearlyPriceLabel: String = "",
    val highlightsAr: List<String> = emptyList(),
    val highlightsEn: List<String> = emptyList()
)
