/*
 * Record of an activation code: the plan and days it grants, plus use and creation details.
 */
package com.example.hisabledger.domain.monetization

data class ActivationCode(
    val code: String = "",
    val plan: PlanTier = PlanTier.PLUS,
    val durationDays: Int = 30,
    val used: Boolean = false,
    val usedBy: String? = null,
    val usedAt: Long = 0L,
    val createdBy: String = "",
    val createdAt: Long = 0L,
)
