/*
 * Filters contact summaries by a search query, matching it against name or phone.
 */
package com.example.hisabledger.ui.home

import com.example.hisabledger.domain.model.ContactSummary

internal fun searchContacts(summaries: List<ContactSummary>, query: String): List<ContactSummary> {
    val normalized = query.trim()
    // A query of only spaces keeps every summary. Name matching ignores case, but phone matching
    // does not.
    if (normalized.isBlank()) return summaries
    return summaries.filter { summary ->
        summary.contact.name.contains(normalized, ignoreCase = true) ||
            summary.contact.phone.contains(normalized)
    }
}
