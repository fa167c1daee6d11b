/*
 * Wraps project phase observation and edits with light validation before delegating each change to
 * the repository.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectPhase
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ManageProjectPhasesUseCase @Inject constructor(
    private val projectRepository: ProjectRepository
) {

    fun observePhases(projectId: Long): Flow<List<ProjectPhase>> {
        return projectRepository.observePhases(projectId)
    }

    suspend fun addPhase(phase: ProjectPhase): Long {
        if (phase.projectId <= 0) throw IllegalArgumentException("المشروع غير موجود")
        if (phase.name.isBlank()) throw IllegalArgumentException("يجب إدخال اسم المرحلة")
        // Any caller-set id is discarded before insert, and the returned Long comes straight from
        // insertPhase.
        return projectRepository.insertPhase(phase.copy(id = 0))
    }

    suspend fun updatePhase(phase: ProjectPhase) {
        // Only a positive id is required here; unlike addPhase, blank names are not rejected.
        if (phase.id <= 0) throw IllegalArgumentException("المرحلة غير موجودة")
        projectRepository.updatePhase(phase)
    }

    suspend fun deletePhase(id: Long) {
        projectRepository.deletePhase(id)
    }
}
