/*
 * Redeems a one-time activation code. The normalized code names a Firestore document, which is
 * checked, marked used and turned into the user's plan entitlement within one transaction, so two
 * concurrent redemptions cannot both see the code as unused. Failures come back as a failed Result
 * instead of being thrown.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.PlanTier
import com.example.hisabledger.domain.monetization.UserEntitlement
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.redeemActivationCode(
    code: String,
    uid: String
): Result<UserEntitlement> {
    // Trimming and upper-casing make " abc1 " and "ABC1" look up the same document ID.
    val normalized = code.trim().uppercase()
    if (normalized.isBlank()) {
        return Result.failure(IllegalArgumentException("يرجى إدخال كود التفعيل"))
    }
    // Blank ids and ids starting with guest_ are refused before any Firestore call is made.
    if (uid.isBlank() || uid.startsWith("guest_")) {
        return Result.failure(IllegalStateException("يرجى تسجيل الدخول بحسابك أولاً لتفعيل الكود"))
    }

    return try {
        val codeRef = firestore.collection("activation_codes").document(normalized)
        val entitlementRef = firestore.collection("users")
            .document(uid)
            .collection("entitlement")
            .document("current")

        // The read comes before both writes, as Firestore transactions require. An exception
        // thrown inside aborts the transaction and surfaces through await() into the catch below.
        val entitlement = firestore.runTransaction { tx ->
            val codeSnap = tx.get(codeRef)
            if (!codeSnap.exists()) {
                throw IllegalArgumentException("كود التفعيل غير صحيح")
            }
            val alreadyUsed = codeSnap.getBoolean("used") ?: false
            if (alreadyUsed) {
                throw IllegalStateException("تم استخدام هذا الكود مسبقاً")
            }
            val plan = PlanTier.fromKey(codeSnap.getString("plan"))
            // A missing durationDays means 30 days, and zero or negative values become 1 day.
            // Multiplying as Long gives 30 days as 2,592,000,000 ms without Int overflow.
            val durationDays = (codeSnap.getLong("durationDays") ?: 30L).toInt().coerceAtLeast(1)
            val now = System.currentTimeMillis()
            val expiresAt = now + durationDays.toLong() * 24L * 60L * 60L * 1000L

            tx.update(
                codeRef,
                mapOf(
                    "used" to true,
                    "usedBy" to uid,
                    "usedAt" to now
                )
            )
            tx.set(
                entitlementRef,
                mapOf(
                    "plan" to plan.key,
                    "expiresAt" to expiresAt,
                    "activatedBy" to "code:$normalized",
                    "activatedAt" to now,
                    "activationCode" to normalized,
                    "source" to "activation_code"
                )
            )
            UserEntitlement(
                plan,
                expiresAt,
                "code:$normalized",
                now,
                "activation_code",
                now
            )
        }.await()
        Result.success(entitlement)
    } catch (e: Exception) {
        Result.failure(e)
    }
}
