/*
 * Passes a contact straight to ContactRepository.insertContact, adding no validation or defaults
 * of its own.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class AddContactUseCase @Inject constructor(
    private val repository: ContactRepository
) {
    suspend operator fun invoke(contact: Contact) {
        repository.insertContact(contact)
    }
}
