/*
 * Pairs a phase's estimated budget with its executed cost and completion flag.
 */
package com.example.hisabledger.domain.model.project

data class PhaseCostSummary(
    val phaseId: Long,
    val phaseName: String,
    val estimatedBudget: Double = 0.0,
    val executedCost: Double = 0.0,
    val isCompleted: Boolean = false
)
