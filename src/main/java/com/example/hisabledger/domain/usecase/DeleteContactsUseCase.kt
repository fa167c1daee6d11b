/*
 * Deletes several contacts in one call by passing the whole id list to
 * ContactRepository.deleteContacts.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class DeleteContactsUseCase @Inject constructor(
    private val contactRepository: ContactRepository
) {
    suspend operator fun invoke(contactIds: List<String>) {
        contactRepository.deleteContacts(contactIds)
    }
}
