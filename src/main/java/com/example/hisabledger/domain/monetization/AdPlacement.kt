/*
 * Lists where an ad may show and parses stored keys into them.
 */
package com.example.hisabledger.domain.monetization

enum class AdPlacement(val key: String) {
    HOME_CARD("home_card"),
    REPORTS_BANNER("reports_banner"),
    ALL("all");

    companion object {
        fun fromKey(raw: String?): AdPlacement {
            val normalized = raw?.trim()
            // Matching trims and ignores case; null or unknown keys give ALL, which matches every
            // placement.
            return entries.firstOrNull { it.key.equals(normalized, ignoreCase = true) } ?: ALL
        }
    }
}
