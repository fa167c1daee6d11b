/*
 * Maps stored status keys to feedback states.
 */
package com.example.hisabledger.domain.monetization

enum class FeedbackStatus(val key: String) {
    NEW("new"),
    IN_PROGRESS("in_progress"),
    DONE("done");

    companion object {
        fun fromKey(raw: String?): FeedbackStatus {
            val v = raw?.trim()
            // Matching trims the input and ignores case, so " Done " gives DONE, while null or
            // unknown keys give NEW.
            return entries.firstOrNull { it.key.equals(v, ignoreCase = true) } ?: NEW
        }
    }
}
