package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey

// Projects
@Entity(tableName = "projects")
data class Project(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String = "",
    val description: String? = null,
    val budget: Double = 0.0,
    val currency: String = "",
    val startDate: Long = System.currentTimeMillis(),
    val endDate: Long? = null,
    val status: String = "ACTIVE",
    val createdAt: Long = System.currentTimeMillis(),
    val deletedAt: Long? = null
)
