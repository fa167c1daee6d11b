/*
 * Stateless rules that map a feature onto the limits of the user's effective plan. Each function
 * resolves the plan from the entitlement at time now, honouring signatureValid, then reads that
 * plan's PlanLimits from the remote config. checkLimit builds on limitFor. Limits use -1 for
 * unlimited and 0 for disabled, and boolean plan flags are folded into that same encoding.
 */
package com.example.hisabledger.domain.monetization

object FeatureGateEvaluator {
    fun isEnabled(
        feature: Feature,
        entitlement: UserEntitlement,
        plansConfig: RemotePlansConfig,
        signatureValid: Boolean = true,
        now: Long = System.currentTimeMillis()
    ): Boolean {
        val plan = entitlement.effectivePlan(now, signatureValid)
        val limits = plansConfig.limitsFor(plan)

        return when (feature) {
            // Only an exact 0 disables a counted feature; -1 or any positive cap enables it.
            Feature.CONTACTS -> limits.maxContacts != 0
            Feature.PROJECTS -> limits.maxProjects != 0
            Feature.PRODUCTS -> limits.maxProducts != 0
            Feature.MONTHLY_SALES -> limits.maxMonthlySales != 0
            Feature.SYNC_DEVICES -> limits.maxSyncDevices != 0
            Feature.CLOUD_SYNC -> limits.cloudSyncEnabled
            Feature.CLOUD_BACKUP -> limits.maxCloudBackupsPerMonth != 0
            Feature.PDF_EXPORT -> limits.pdfExportEnabled
            Feature.ADVANCED_ANALYTICS -> limits.advancedAnalyticsEnabled
            // Inverted flag: AD_FREE is on exactly when the plan turns ads off.
            Feature.AD_FREE -> !limits.adsEnabled
        }
    }

    fun limitFor(
        feature: Feature,
        entitlement: UserEntitlement,
        plansConfig: RemotePlansConfig,
        signatureValid: Boolean = true,
        now: Long = System.currentTimeMillis()
    ): Int {
        val plan = entitlement.effectivePlan(now, signatureValid)
        val limits = plansConfig.limitsFor(plan)

        return when (feature) {
            Feature.CONTACTS -> limits.maxContacts
            Feature.PROJECTS -> limits.maxProjects
            Feature.PRODUCTS -> limits.maxProducts
            Feature.MONTHLY_SALES -> limits.maxMonthlySales
            Feature.SYNC_DEVICES -> limits.maxSyncDevices
            // Boolean flags become -1 (no cap) or 0 (off), so checkLimit can treat them like
            // counted limits.
            Feature.CLOUD_SYNC -> if (limits.cloudSyncEnabled) -1 else 0
            Feature.CLOUD_BACKUP -> limits.maxCloudBackupsPerMonth
            Feature.PDF_EXPORT -> if (limits.pdfExportEnabled) -1 else 0
            Feature.ADVANCED_ANALYTICS -> if (limits.advancedAnalyticsEnabled) -1 else 0
            Feature.AD_FREE -> if (!limits.adsEnabled) -1 else 0
        }
    }

    fun checkLimit(
        feature: Feature,
        currentUsage: Int,
        entitlement: UserEntitlement,
        plansConfig: RemotePlansConfig,
        signatureValid: Boolean = true,
        now: Long = System.currentTimeMillis()
    ): LimitCheckResult {
        val plan = entitlement.effectivePlan(now, signatureValid)
        // The same now and signatureValid go into limitFor, so the limit comes from the same
        // instant as the plan reported in LimitReached.
        val limit = limitFor(feature, entitlement, plansConfig, signatureValid, now)

        if (limit == -1) return LimitCheckResult.Allowed

        // Usage equal to the cap is already blocked: limit 5 with usage 5 gives LimitReached. A
        // disabled feature (limit 0) blocks any usage of 0 or more.
        return if (currentUsage < limit) {
            LimitCheckResult.Allowed
        } else {
            LimitCheckResult.LimitReached(
                feature = feature,
                limit = limit,
                currentUsage = currentUsage,
                currentPlan = plan
            )
        }
    }
}
