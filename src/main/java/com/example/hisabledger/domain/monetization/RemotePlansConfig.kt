/*
 * Resolves the limits of a plan tier from a configured map, with payment links and an updatedAt
 * stamp alongside. limitsFor reads the tier from plans and, if it is absent, uses the built-in
 * entry from defaultPlans, so a partial map still gives limits for every tier. defaultPlans builds
 * a new map on each call and also serves as the default for plans. A limit of UNLIMITED (-1) is
 * not a real count, so it must be tested for before any check such as count < limit, which would
 * otherwise never hold.
 */
package com.example.hisabledger.domain.monetization

/**
 * Plan configuration with per-tier limits and payment links. Any tier missing
 * from [plans] falls back to [defaultPlans].
 */
data class RemotePlansConfig(
    val plans: Map<PlanTier, PlanLimits> = defaultPlans(),
    val paymentLinks: PaymentLinksConfig = PaymentLinksConfig(),
    val updatedAt: Long = 0L
) {
    /**
     * Example: if plans holds only FREE, limitsFor(PLUS) falls back to the default PLUS entry,
     * with 300 products and 1000 monthly sales. The !! holds because defaultPlans has an entry for
     * each of the three PlanTier values; a new tier added without a default entry would make this
     * throw NullPointerException. Each fallback rebuilds the whole default map.
     */
    fun limitsFor(tier: PlanTier): PlanLimits = plans[tier] ?: defaultPlans()[tier]!!

    /**
     * In the defaults, limits only grow from tier to tier. FREE allows 100 contacts, 3 projects,
     * 50 products, 150 monthly sales, 1 sync device and 3 backups, and it shows ads. PLUS removes
     * the contact, project and backup caps, allows 2 devices and turns ads off. MERCHANT removes
     * every count cap, allows 5 devices and adds advanced analytics. Each tier keeps Arabic and
     * English highlight lists of the same length.
     */
    companion object {
        /** Marker for "no limit" values in plan limits. */
        const val UNLIMITED = -1

        /** Built-in fallback plans. */
        fun defaultPlans(): Map<PlanTier, PlanLimits> = mapOf(
            PlanTier.FREE to PlanLimits(
                maxContacts = 100,
                maxProjects = 3,
                maxProducts = 50,
                maxMonthlySales = 150,
                maxSyncDevices = 1,
                maxCloudBackupsPerMonth = 3,
                cloudSyncEnabled = true,
                pdfExportEnabled = true,
                advancedAnalyticsEnabled = false,
                adsEnabled = true,
                monthlyPriceLabel = "مجاني",
                yearlyPriceLabel = "مجاني",
                highlightsAr = listOf(
                    "حتى 100 جهة اتصال و3 مشاريع",
                    "نقطة بيع ومخزون (50 منتج / 150 عملية شهرياً)",
                    "مزامنة سحابية لجهاز واحد ونسخ احتياطي",
                    "إعلانات داخلية خفيفة غير مزعجة"
                ),
                highlightsEn = listOf(
                    "Up to 100 contacts & 3 projects",
                    "POS & inventory (50 products / 150 monthly sales)",
                    "Cloud sync for 1 device & backups",
                    "Light non-intrusive internal ads"
                )
            ),
            PlanTier.PLUS to PlanLimits(
                maxContacts = UNLIMITED,
                maxProjects = UNLIMITED,
                maxProducts = 300,
                maxMonthlySales = 1000,
                maxSyncDevices = 2,
                maxCloudBackupsPerMonth = UNLIMITED,
                cloudSyncEnabled = true,
                pdfExportEnabled = true,
                advancedAnalyticsEnabled = false,
                adsEnabled = false,
                monthlyPriceLabel = "3$ / شهر",
                yearlyPriceLabel = "25$ / سنة",
                highlightsAr = listOf(
                    "جهات اتصال ومشاريع بلا حدود",
                    "مزامنة سحابية كاملة ونسخ احتياطي غير محدود",
                    "تصدير كشوفات وتقارير PDF بدون قيود",
                    "تجربة نظيفة بالكامل بدون إعلانات"
                ),
                highlightsEn = listOf(
                    "Unlimited contacts & projects",
                    "Full cloud sync & unlimited backups",
                    "Unlimited PDF statements & reports",
                    "100% ad-free experience"
                )
            ),
            PlanTier.MERCHANT to PlanLimits(
                maxContacts = UNLIMITED,
                maxProjects = UNLIMITED,
                maxProducts = UNLIMITED,
                maxMonthlySales = UNLIMITED,
                maxSyncDevices = 5,
                maxCloudBackupsPerMonth = UNLIMITED,
                cloudSyncEnabled = true,
                pdfExportEnabled = true,
                advancedAnalyticsEnabled = true,
                adsEnabled = false,
                monthlyPriceLabel = "7$ / شهر",
                yearlyPriceLabel = "60$ / سنة",
                highlightsAr = listOf(
                    "كل ميزات خطة PLUS بدون إعلانات",
                    "مبيعات ومنتجات ومخزون بلا حدود",
                    "تحليلات مبيعات وأرباح متقدمة",
                    "دعم المزامنة على حتى 5 أجهزة"
                ),
                highlightsEn = listOf(
                    "All PLUS features, completely ad-free",
                    "Unlimited sales, products & inventory",
                    "Advanced sales & profit analytics",
                    "Sync across up to 5 devices"
                )
            )
        )
    }
}
