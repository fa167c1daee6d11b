package com.example.hisabledger.domain.model.project

/**
 * Aggregated snapshot of a single contractor's position within a project.
 *
 * @property contactId Underlying contact.
 * @property contractorName Display name.
 * @property phone Optional phone.
 * @property contractAmount Negotiated contract value.
 * @property totalPaid Total paid so far.
 * @property remainingBalance Balance still owed.
 */
data class ContractorProjectSummary(
    val contactId: String,
    val contractorName: String,
    val phone: String = "",
    val contractAmount: Double = 0.0,
    val totalPaid: Double = 0.0,
    val remainingBalance: Double = 0.0
)
