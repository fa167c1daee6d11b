/*
 * Holds everything gating needs: entitlement, remote plan config, signature result and a clock.
 */
package com.example.hisabledger.domain.monetization

data class FeatureGateState(
    val entitlement: UserEntitlement = UserEntitlement(),
    val plansConfig: RemotePlansConfig = RemotePlansConfig(),
    val signatureValid: Boolean = true,
    val nowProvider: () -> Long = { System.currentTimeMillis() }
) {
    // Recomputed on every read from nowProvider, so the same state can yield a different plan once
    // time passes an expiry.
    val effectivePlan: PlanTier
        get() = entitlement.effectivePlan(nowProvider(), signatureValid)

    val activeLimits: PlanLimits
        get() = plansConfig.limitsFor(effectivePlan)
}
