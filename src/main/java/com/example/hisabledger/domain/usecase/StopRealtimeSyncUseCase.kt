/*
 * Stops the live update listeners of the same six repositories that StartRealtimeSyncUseCase
 * starts, in the same order. It is a plain function, not suspend, so code outside a coroutine can
 * call it. It does not read the cloud sync setting.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.ProjectRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import javax.inject.Inject

class StopRealtimeSyncUseCase @Inject constructor(
    private val contactRepository: ContactRepository,
    private val transactionRepository: TransactionRepository,
    private val sectionRepository: SectionRepository,
    private val recurringRepository: RecurringRepository,
    private val productRepository: ProductRepository,
    private val projectRepository: ProjectRepository
) {
    /**
     * Every stop call runs unconditionally. If one throws, the listeners after it are never
     * stopped.
     */
    operator fun invoke() {
        // Sabhi listeners ko band kar do.
        contactRepository.stopListeningForContactUpdates()
        transactionRepository.stopListeningForTransactionUpdates()
        sectionRepository.stopListeningForSectionUpdates()
        recurringRepository.stopListeningForRecurringRuleUpdates()
        productRepository.stopListeningForProductUpdates()
        projectRepository.stopListeningForProjectUpdates()
    }
}
