/*
 * Resolves a list of contact ids into contacts and emits them once as a single list, in the order
 * the ids were given.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetContactsByIdsUseCase @Inject constructor(
    private val contactRepository: ContactRepository
) {
    operator fun invoke(contactIds: List<String>): Flow<List<Contact>> = flow {
        // The lookups run when the flow is collected. Ids with no matching contact are dropped, so
        // the result can be shorter than the input, and an empty id list emits an empty list.
        val result = contactIds.mapNotNull { id ->
            contactRepository.getContactById(id)
        }
        emit(result)
    }
}
