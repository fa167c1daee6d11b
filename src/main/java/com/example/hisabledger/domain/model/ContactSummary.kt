package com.example.hisabledger.domain.model

// ─── Contact Summary ──────────────────────────────────────────────────────────
data class ContactSummary(
    val contact: Contact,
    val balance: Float,
    val lastActivityAt: Long = -1L
)
