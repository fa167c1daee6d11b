/*
 * Lists the home screen sections, each with a stable string key for saving and restoring their
 * order.
 */
package com.example.hisabledger.domain.model

enum class HomeSectionType(val key: String) {
    FINANCIAL_SUMMARY("financial_summary"),
    ACCOUNT_SECTIONS("account_sections"),
    SALES_INVENTORY("sales_inventory"),
    PROJECTS("projects"),
    RECENT_ACTIVITY("recent_activity"),
    CONTACTS("contacts");

    companion object {
        /**
         * Trims the key before matching; null or unknown keys return null.
         */
        fun fromKey(key: String?): HomeSectionType? =
            entries.firstOrNull { it.key == key?.trim() }

        /**
         * Follows declaration order, so reordering the entries changes this default.
         */
        val DEFAULT_ORDER: List<HomeSectionType> = entries.toList()
    }
}
