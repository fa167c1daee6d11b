/*
 * Maps stored sort keys to Contacts directory sort options, trimming surrounding whitespace and
 * falling back to recent activity when a key is null, blank or unknown.
 */
package com.example.hisabledger.domain.model

/**
 * Domain sort policy for the Contacts directory as a whole.
 *
 * Each option carries a stable [key]; an unknown or missing key resolves to
 * [RECENT_ACTIVITY].
 */
enum class ContactSortOption(val key: String) {
    RECENT_ACTIVITY("recent_activity"),
    NAME_ASC("name_asc"),
    NAME_DESC("name_desc"),
    HIGHEST_FOR_YOU("highest_for_you"),
    HIGHEST_ON_YOU("highest_on_you"),
    HIGHEST_ABSOLUTE("highest_absolute");

    companion object {
        /** Resolves a [key]; missing or unrecognized keys fall back to [RECENT_ACTIVITY]. */
        fun fromKey(key: String?): ContactSortOption {
            // Trimming lets " name_asc " match NAME_ASC, while a null key stays null and so
            // matches no entry.
            val trimmed = key?.trim()
            return entries.firstOrNull { it.key == trimmed } ?: RECENT_ACTIVITY
        }
    }
}
