/*
 * Deletes a single contact by its string id through ContactRepository.deleteContact, adding
 * nothing else.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class DeleteContactUseCase @Inject constructor(
    private val contactRepository: ContactRepository
) {
    suspend operator fun invoke(contactId: String) {
        contactRepository.deleteContact(contactId)
    }
}
