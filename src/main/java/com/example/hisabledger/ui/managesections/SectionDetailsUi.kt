/*
 * Bundles a section with its currency, contact summaries, and receivable, debt and net totals for
 * display.
 */
package com.example.hisabledger.ui.managesections

import com.example.hisabledger.domain.model.ContactSummary
import com.example.hisabledger.domain.model.Section

data class SectionDetailsUi(
    val section: Section,
    val currency: String,
    val contacts: List<ContactSummary>,
    val totalReceivables: Double,
    val totalDebts: Double,
    val netBalance: Double
)
