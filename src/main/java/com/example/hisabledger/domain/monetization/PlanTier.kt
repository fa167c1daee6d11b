/*
 * Names the three plan tiers and turns a stored key back into a tier, falling back to FREE.
 */
package com.example.hisabledger.domain.monetization

enum class PlanTier(val key: String) {
    FREE("FREE"),
    PLUS("PLUS"),
    MERCHANT("MERCHANT");

    companion object {
        fun fromKey(raw: String?): PlanTier {
            val key = raw?.trim()
            return entries.firstOrNull { it.key.equals(key, ignoreCase = true) } ?: FREE
        }
    }
}
