/*
 * Lets callers watch a project's members and save a member as an upsert keyed on project and
 * contact, so saving the same contact again for a project updates rather than adds.
 */
package com.example.hisabledger.domain.usecase.project

import com.example.hisabledger.domain.model.project.ProjectMember
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ManageProjectMembersUseCase @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val contactRepository: ContactRepository
) {

    fun observeMembers(projectId: Long): Flow<List<ProjectMember>> {
        return projectRepository.observeMembers(projectId)
    }

    suspend fun addOrUpdateMember(member: ProjectMember): Long {
        // Validation runs before any repository call, so an invalid member causes no reads or
        // writes.
        if (member.projectId <= 0) throw IllegalArgumentException("المشروع غير موجود")
        if (member.contactId.isBlank()) throw IllegalArgumentException("يجب اختيار جهة الاتصال")

        val existingMember = projectRepository.getMember(member.projectId, member.contactId)
        return if (existingMember == null) {
            projectRepository.insertMember(member.copy(id = 0))
        } else {
            // The stored id replaces the incoming one, so a caller-supplied id cannot redirect the
            // update, and that stored id is returned.
            projectRepository.updateMember(member.copy(id = existingMember.id))
            existingMember.id
        }
    }

    suspend fun deleteMember(id: Long) {
        projectRepository.deleteMember(id)
    }
}
