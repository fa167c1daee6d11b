/*
 * Gives callers the repository's stream of all contacts unchanged, with no filtering, sorting or
 * mapping added.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetContactsUseCase @Inject constructor(
    private val repository: ContactRepository
) {
    operator fun invoke(): Flow<List<Contact>> = repository.getContacts()
}
