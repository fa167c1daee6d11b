/*
 * Describes one project stage with a budget estimate, sort position and completion flag.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

@Entity(tableName = "project_phases", indices = [Index("projectId")])
data class ProjectPhase(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val name: String = "",
    val estimatedBudget: Double = 0.0,
    val orderIndex: Int = 0,
    val isCompleted: Boolean = false
)
