/*
 * Validates incoming project funding and makes sure any named partner is a project member. It then
 * inserts the funding as a new row.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectFunding
import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject

/**
 * UseCase to record incoming funds to a project.
 */
class RecordProjectFundingUseCase @Inject constructor(
    private val projectRepository: ProjectRepository
) {
    suspend operator fun invoke(funding: ProjectFunding): Long {
        require(funding.projectId > 0) { "المشروع غير محدد" }
        require(funding.amount > 0.0) { "المبلغ يجب أن يكون أكبر من صفر" }
        
        // Ensure partner contactId exists in project members automatically if provided
        funding.partnerContactId?.takeIf { it.isNotBlank() }?.let { partnerId ->
            val existingMember = projectRepository.getMember(funding.projectId, partnerId)
            // Null or blank partner ids skip this check. A partner already in the project is left
            // as is, so repeated fundings add no duplicate member and never change an existing
            // role.
            if (existingMember == null) {
                projectRepository.insertMember(
                    ProjectMember(
                        projectId = funding.projectId,
                        contactId = partnerId,
                        role = "PARTNER"
                    )
                )
            }
        }

        // The id is reset to 0 so each call inserts a new funding record, and the repository's
        // result is returned.
        return projectRepository.insertFunding(funding.copy(id = 0))
    }
}
