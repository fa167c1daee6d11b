/*
 * Records one work entry for a worker on a project, optionally tied to a phase; the date defaults
 * to the current time at construction and the day count to one.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

@Entity(tableName = "worker_work_logs", indices = [Index("projectId"), Index("workerContactId")])
data class WorkerWorkLog(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val phaseId: Long? = null,
    val workerContactId: String = "",
    val date: Long = System.currentTimeMillis(),
    val daysCount: Double = 1.0,
    val dailyWageRate: Double = 0.0,       // wage per day
    val totalWage: Double = 0.0,
    val notes: String? = null
)
