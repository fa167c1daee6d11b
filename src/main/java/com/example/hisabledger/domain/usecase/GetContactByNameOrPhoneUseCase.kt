/*
 * Forwards a name and phone pair, either of which may be null, to the repository's combined
 * contact search and returns its nullable match unchanged.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class GetContactByNameOrPhoneUseCase @Inject constructor(
    private val repository: ContactRepository
) {
    suspend operator fun invoke(name: String, phone: String?): Contact? {
        return repository.getContactByNameOrPhone(name, phone)
    }
}
