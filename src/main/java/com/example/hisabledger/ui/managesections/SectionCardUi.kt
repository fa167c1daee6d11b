/*
 * One section plus its contact count and receivable, debt and net totals.
 */
package com.example.hisabledger.ui.managesections

import com.example.hisabledger.domain.model.Section

data class SectionCardUi(
    val section: Section,
    val contactCount: Int,
    val totalReceivables: Double,
    val totalDebts: Double,
    val netBalance: Double
)
