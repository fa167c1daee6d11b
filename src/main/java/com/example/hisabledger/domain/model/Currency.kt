package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey

// ─── Currency ────────────────────────────────────────────────────────────────
@Entity(tableName = "currency")
data class Currency(
    @PrimaryKey val code: String,
    val name: String,
    val isDefault: Boolean = false
)
