/*
 * Lists the kinds of ad link and parses stored keys into them.
 */
package com.example.hisabledger.domain.monetization

enum class AdLinkType(val key: String) {
    TELEGRAM("telegram"),
    APP("app"),
    WEBSITE("website");

    companion object {
        fun fromKey(raw: String?): AdLinkType {
            val normalized = raw?.trim()
            // Matching trims and ignores case, so null or unknown keys give WEBSITE.
            return entries.firstOrNull { it.key.equals(normalized, ignoreCase = true) } ?: WEBSITE
        }
    }
}
