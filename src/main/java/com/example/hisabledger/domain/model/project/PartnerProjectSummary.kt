/*
 * Holds a partner's share percent and total contribution to a project; the contact may be absent.
 */
package com.example.hisabledger.domain.model.project

data class PartnerProjectSummary(
    val contactId: String?,
    val partnerName: String,
    val sharePercent: Double = 0.0,
    val totalContributed: Double = 0.0
)
