package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.project.Project
import com.example.hisabledger.domain.model.project.ProjectFinancialSummary

// UI model pairing a project with its financial summary
data class ProjectItemUi(
    val project: Project,
    val summary: ProjectFinancialSummary
)
