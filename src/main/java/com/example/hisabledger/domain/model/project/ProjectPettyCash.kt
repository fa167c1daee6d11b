/*
 * Records a small project expense, optionally tied to one phase by phaseId.
 */
package com.example.hisabledger.domain.model.project

/**
 * The category is free text defaulting to GENERAL, and the date defaults to construction time.
 */
data class ProjectPettyCash(
    val id: Long = 0,
    val projectId: Long = 0,
    val phaseId: Long? = null,
    val title: String = "",
    val category: String = "GENERAL",
    val amount: Double = 0.0,
    val date: Long = System.currentTimeMillis(),
    val attachmentUri: String? = null
)
