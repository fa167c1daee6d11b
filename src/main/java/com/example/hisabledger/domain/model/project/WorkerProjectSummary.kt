/*
 * Holds one worker's daily rate, days worked, earnings and payments within a project, with every
 * amount defaulting to zero.
 */
package com.example.hisabledger.domain.model.project

data class WorkerProjectSummary(
    val contactId: String,
    val workerName: String,
    val phone: String = "",
    val dailyWageRate: Double = 0.0,
    val totalDays: Double = 0.0,
    val totalEarned: Double = 0.0,
    val totalPaid: Double = 0.0,
    val remainingBalance: Double = 0.0
)
