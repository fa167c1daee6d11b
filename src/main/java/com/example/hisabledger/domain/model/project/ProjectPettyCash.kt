/*
 * Records a small project expense, optionally tied to one phase by phaseId.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

/**
 * The category is free text defaulting to GENERAL, and the date defaults to construction time.
 */
@Entity(tableName = "project_petty_cash", indices = [Index("projectId")])
data class ProjectPettyCash(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val phaseId: Long? = null,
    val title: String = "",
    val category: String = "GENERAL",
    val amount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val attachmentUri: String? = null
)
