/*
 * Suspends while the contact repository syncs contacts, on whatever dispatcher the caller uses.
 */
package com.example.hisabledger.domain.usecase

import com.example.hisabledger.domain.repository.ContactRepository
import javax.inject.Inject

class SyncContactsUseCase @Inject constructor(
    private val repository: ContactRepository
) {
    suspend operator fun invoke() {
        repository.syncContacts()
    }
}
