/*
 * Grants a plan to a user by writing users/{uid}/entitlement/current, then copying the plan and
 * expiry onto the user document; if the second write fails, only the first is kept.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.PlanTier
import com.google.firebase.firestore.SetOptions
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.grantUserEntitlement(
    plan: PlanTier,
    durationDays: Int?,
    adminEmail: String?,
    targetUid: String
) {
    val now = System.currentTimeMillis()
    val expiresAt = when {
        plan == PlanTier.FREE -> null
        // Expiry is in epoch milliseconds, so 30 days adds 2,592,000,000; the 24L keeps the
        // product a Long. FREE, null or non-positive days give no expiry.
        durationDays != null && durationDays > 0 -> now + durationDays * 24L * 60L * 60L * 1000L
        else -> null
    }

    val entitlement = hashMapOf(
        "plan" to plan.key,
        "expiresAt" to expiresAt,
        "activatedBy" to adminEmail,
        "activatedAt" to now,
        "source" to "admin_manual"
    )

    // Replaces the whole entitlement document, dropping fields not in this map.
    firestore.collection("users")
        .document(targetUid)
        .collection("entitlement")
        .document("current")
        .set(entitlement)
        .await()

    // Mirror the plan onto the user document
    firestore.collection("users")
        .document(targetUid)
        .set(
            hashMapOf(
                "plan" to plan.key,
                "planExpiresAt" to expiresAt
            ),
            SetOptions.merge()
        ).await()
}
