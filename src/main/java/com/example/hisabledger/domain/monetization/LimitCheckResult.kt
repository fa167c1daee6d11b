/*
 * Outcome of a feature limit check: either allowed, or refused with the limit, current usage and
 * plan tier.
 */
package com.example.hisabledger.domain.monetization

sealed class LimitCheckResult {
    data object Allowed : LimitCheckResult()
    data class LimitReached(
        val feature: Feature,
        val limit: Int,
        val currentUsage: Int,
        val currentPlan: PlanTier
    ) : LimitCheckResult()
}
