/*
 * Creates an activation code and saves it in Firestore under the code text itself, then returns
 * the object it built.
 */
package com.example.hisabledger.data.remote.monetization

import com.example.hisabledger.domain.monetization.ActivationCode
import com.example.hisabledger.domain.monetization.PlanTier
import kotlinx.coroutines.tasks.await

internal suspend fun MonetizationRepositoryImpl.createActivationCode(
    customCode: String?,
    plan: PlanTier,
    durationDays: Int,
    adminEmail: String
): ActivationCode {
    // Custom input is trimmed and uppercased, so " ab12 " becomes "AB12"; null or blank input
    // falls back to generateRandomCode(plan).
    val codeRaw = customCode?.trim()?.uppercase()?.takeIf { it.isNotBlank() }
        ?: generateRandomCode(plan)
    val now = System.currentTimeMillis()
    // durationDays is raised to at least 1, so 0 or -3 becomes 1.
    val code = ActivationCode(
        code = codeRaw,
        plan = plan,
        durationDays = durationDays.coerceAtLeast(1),
        used = false,
        usedBy = null,
        usedAt = 0L,
        createdBy = adminEmail,
        createdAt = now
    )
    // set without merge replaces any existing document with the same code, which resets its used
    // fields.
    firestore.collection("activation_codes").document(codeRaw).set(
        hashMapOf(
            "code" to code.code,
            "plan" to code.plan.key,
            "durationDays" to code.durationDays,
            "used" to false,
            "usedBy" to null,
            "usedAt" to 0L,
            "createdBy" to code.createdBy,
            "createdAt" to code.createdAt
        )
    ).await()
    return code
}
