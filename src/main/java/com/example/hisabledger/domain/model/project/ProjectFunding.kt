package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

// Project Funding
// Tracks capital injections and receipts allocated to this project specifically.
@Entity(tableName = "project_fundings", indices = [Index("projectId")])
data class ProjectFunding(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val partnerContactId: String? = null, // Contact that provided the funding
    val amount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val notes: String? = null
)
