package com.example.hisabledger.domain.model

// ─── Currency ────────────────────────────────────────────────────────────────
data class Currency(
    val code: String,
    val name: String,
    val isDefault: Boolean = false
)
