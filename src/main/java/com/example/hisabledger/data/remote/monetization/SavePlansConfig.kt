/*
 * Writes the plan limits and payment links from a RemotePlansConfig into the app_config/plans
 * document. Each part is converted into plain maps keyed by the stored field names, and the write
 * is stamped with updatedAt.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.RemotePlansConfig
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.savePlansConfig(config: RemotePlansConfig) {
    // Tiers are keyed by their string key. If two tiers shared one key, the later entry in
    // iteration order would overwrite the earlier one.
    val plansMap = config.plans.mapKeys { it.key.key }.mapValues { (_, limit) ->
        hashMapOf(
            "maxContacts" to limit.maxContacts,
            "maxProjects" to limit.maxProjects,
            "maxProducts" to limit.maxProducts,
            "maxMonthlySales" to limit.maxMonthlySales,
            "maxSyncDevices" to limit.maxSyncDevices,
            "maxCloudBackupsPerMonth" to limit.maxCloudBackupsPerMonth,
            "cloudSyncEnabled" to limit.cloudSyncEnabled,
            "pdfExportEnabled" to limit.pdfExportEnabled,
            "advancedAnalyticsEnabled" to limit.advancedAnalyticsEnabled,
            "adsEnabled" to limit.adsEnabled,
            "monthlyPriceLabel" to limit.monthlyPriceLabel,
            "yearlyPriceLabel" to limit.yearlyPriceLabel,
            "highlightsAr" to limit.highlightsAr,
            "highlightsEn" to limit.highlightsEn
        )
    }
    
    val paymentMap = hashMapOf(
        "telegramUrl" to config.paymentLinks.telegramUrl,
        "whatsappUrl" to config.paymentLinks.whatsappUrl,
        "webCheckoutUrl" to config.paymentLinks.webCheckoutUrl,
        "paypalUrl" to config.paymentLinks.paypalUrl,
        "instructionsAr" to config.paymentLinks.instructionsAr,
        "instructionsEn" to config.paymentLinks.instructionsEn
    )
    
    // With merge, nested maps are merged field by field, so a tier or payment field absent from
    // this config keeps its stored value rather than being deleted.
    firestore.collection("app_config")
        .document("plans")
        .set(
            hashMapOf(
                "plans" to plansMap,
                "paymentLinks" to paymentMap,
                "updatedAt" to System.currentTimeMillis()
            ),
            SetOptions.merge()
        )
        .await()
}
