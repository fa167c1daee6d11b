/*
 * Checks that a petty-cash expense has a project, a non-blank title and a positive amount, then
 * stores it as a new project record.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectPettyCash
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject

/**
 * UseCase to record small "Petty Cash" expenses for a project.
 */
class RecordPettyCashUseCase @Inject constructor(
    private val projectRepository: ProjectRepository
) {
    suspend operator fun invoke(expense: ProjectPettyCash): Long {
        require(expense.projectId > 0) { "المشروع غير محدد" }
        require(expense.title.isNotBlank()) { "يجب كتابة بيان المصروف" }
        require(expense.amount > 0.0) { "المبلغ يجب أن يكون أكبر من صفر" }

        // Resetting id to 0 makes every call insert a new row, even if the caller passes an
        // existing expense's id.
        return projectRepository.insertPettyCash(expense.copy(id = 0))
    }
}
