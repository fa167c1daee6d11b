/*
 * Looks up one contact by its string id through the repository and passes the repository's
 * nullable result back unchanged.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class GetContactByIdUseCase @Inject constructor(
    private val repository: ContactRepository
) {
    suspend operator fun invoke(id: String): Contact? {
        return repository.getContactById(id)
    }
}
