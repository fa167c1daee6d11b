/*
 * Records one contact's place in one project, with pay terms.
 */
package com.example.hisabledger.domain.model.project

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Index

/**
 * The role is kept as a ProjectMemberRole name string, and all amounts default to zero.
 */
@Entity(tableName = "project_members", indices = [Index("projectId"), Index("projectId", "contactId")])
data class ProjectMember(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val projectId: Long = 0,
    val contactId: String = "",
    val role: String = ProjectMemberRole.DAILY_WORKER.name,
    val dailyWage: Double = 0.0,
    val agreedContractAmount: Double = 0.0,
    val partnerSharePercent: Double = 0.0, // Share %
    val notes: String? = null
)
