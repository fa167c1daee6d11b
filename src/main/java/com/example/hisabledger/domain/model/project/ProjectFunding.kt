package com.example.hisabledger.domain.model.project

// Project Funding
// Tracks capital injections and receipts allocated to this project specifically.
data class ProjectFunding(
    val id: Long = 0,
    val projectId: Long = 0,
    val partnerContactId: String? = null, // Contact that provided the funding
    val amount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val notes: String? = null
)
