package com.example.hisabledger.domain.model

import androidx.room.ColumnInfo
import androidx.room.Embedded

// ─── Contact Summary ──────────────────────────────────────────────────────────
data class ContactSummary(
    @Embedded val contact: Contact,
    @ColumnInfo(name = "total") val balance: Float,
    val lastActivityAt: Long = -1L
)
