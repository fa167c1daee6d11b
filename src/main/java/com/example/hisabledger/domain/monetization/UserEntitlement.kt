/*
 * Holds a user's plan tier, paid-window expiry and activation details, and reduces them to the
 * plan in force right now. effectivePlan first drops to FREE on an invalid signature, then leaves
 * the time check to isExpired.
 */
package com.example.hisabledger.domain.monetization

data class UserEntitlement(
    val plan: PlanTier = PlanTier.FREE,
    /** Unix ms when the paid window ends. Null or 0 means lifetime. */
    val expiresAt: Long? = null,
    val activatedBy: String = "",
    val activatedAt: Long = 0L,
    val source: String = "default",
    val fetchedAt: Long = 0L,
) {
    /** Whether this entitlement's paid window has expired as of [now]. */
    fun isExpired(now: Long = System.currentTimeMillis()): Boolean {
        if (plan == PlanTier.FREE) return false
        val exp = expiresAt ?: return false // null/0 => lifetime / never expires
        // Any non-positive expiry also counts as lifetime. The boundary is inclusive:
        // expiresAt=1000 with now=1000 is already expired.
        return exp > 0 && exp <= now
    }

    /**
     * Plan as experienced right now: the stored plan is only honoured while
     * [signatureValid] is true and the entitlement has not expired; otherwise FREE.
     */
    fun effectivePlan(now: Long = System.currentTimeMillis(), signatureValid: Boolean = true): PlanTier {
        if (!signatureValid) return PlanTier.FREE
        if (plan == PlanTier.FREE) return PlanTier.FREE
        return if (isExpired(now)) PlanTier.FREE else plan
    }
}
