package com.example.hisabledger.domain.model.admin

/**
 * Per-user telemetry snapshot. Strictly metadata + simple counts —
 * no record payloads, no monetary totals.
 */
data class UserTelemetry(
    val uid: String = "",
    val name: String = "",
    val email: String = "",
    val phone: String = "",
    val provider: String = "",
    val versionName: String = "",
    val versionCode: Long = 0,
    val deviceModel: String = "",
    val lastSeenAt: Long = 0,
    val plan: String = "FREE",
    /** null when the plan has no fixed expiry. */
    val planExpiresAt: Long? = null,
    val banned: Boolean = false,
    val banReason: String = "",
    val contactsCount: Int = 0,
    val projectsCount: Int = 0,
    val productsCount: Int = 0,
    val salesCount: Int = 0
) {
    /** Weighted sum of the counts: projects count triple, sales double. */
    val engagementScore: Int
        get() = contactsCount + projectsCount * 3 + productsCount + salesCount * 2
}
