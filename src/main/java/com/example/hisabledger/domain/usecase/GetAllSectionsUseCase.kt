/*
 * Exposes the section list as a stream by handing callers the repository's flow directly, with no
 * filtering or mapping of its own.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.repository.SectionRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetAllSectionsUseCase @Inject constructor(
    private val sectionRepository: SectionRepository
) {
    operator fun invoke(): Flow<List<Section>> = sectionRepository.getSections()
}
