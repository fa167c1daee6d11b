/*
 * Looks up one section by its id through SectionRepository and returns null when none is found.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.repository.SectionRepository
import javax.inject.Inject

class GetSectionByIdUseCase @Inject constructor(
    private val sectionRepository: SectionRepository
) {
    suspend operator fun invoke(id: Long): Section? {
        return sectionRepository.getSectionById(id)
    }
}
