/*
 * Checks whether an email, once trimmed and lowercased, belongs to a fixed set of admin addresses.
 */
package com.example.hisabledger.domain.admin

/**
 * Allowlist of emails treated as admin accounts.
 */
object AdminAccess {
    val ALLOWED_EMAILS: Set<String> = setOf(
        "first.admin@mail.example",
        "second.admin@mail.example",
    )

    const val PRIMARY_EMAIL: String = "first.admin@mail.example"

    fun isAdminEmail(email: String?): Boolean {
        // Null or blank input gives false; matching ignores case only because every entry in the
        // set is lowercase.
        val normalized = email?.trim()?.lowercase().orEmpty()
        return normalized.isNotEmpty() && normalized in ALLOWED_EMAILS
    }
}
