/*
 * Contract for plan gating: observable gate state plus plan, limit, enabled and usage-limit
 * queries per feature.
 */
package com.example.hisabledger.domain.monetization

import kotlinx.coroutines.flow.StateFlow

interface FeatureGate {
    val state: StateFlow<FeatureGateState>

    fun currentPlan(): PlanTier

    fun limitFor(feature: Feature): Int

    fun isEnabled(feature: Feature): Boolean

    fun checkLimit(feature: Feature, currentUsage: Int): LimitCheckResult
}
