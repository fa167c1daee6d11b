/*
 * Describes one project stage with a budget estimate, sort position and completion flag.
 */
package com.example.hisabledger.domain.model.project

data class ProjectPhase(
    val id: Long = 0,
    val projectId: Long = 0,
    val name: String = "",
    val estimatedBudget: Double = 0.0,
    val orderIndex: Int = 0,
    val isCompleted: Boolean = false
)
