/*
 * Contact-store contract: reads are Flows with an optional sectionId that defaults to null, while
 * lookups and writes suspend. Cloud sync is split into one-shot sync and upload calls plus a
 * non-suspending start/stop listener pair.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactSummary
import kotlinx.coroutines.flow.Flow

interface ContactRepository {

    fun getContacts(sectionId: Long? = null): Flow<List<Contact>>
    
    /**
     * Unlike sectionId, currency has no default and must always be passed.
     */
    fun getContactSummaries(sectionId: Long? = null, currency: String): Flow<List<ContactSummary>>

    suspend fun getContactById(contactId: String): Contact?

    suspend fun getContactByNameOrPhone(name: String, phone: String?): Contact?

    suspend fun insertContact(contact: Contact)

    suspend fun deleteContact(contactId: String)

    suspend fun deleteContacts(contactIds: List<String>)

    suspend fun deleteAllContacts()

    suspend fun syncContacts()

    suspend fun uploadAllLocalContactsToCloud()

    fun startListeningForContactUpdates()

    fun stopListeningForContactUpdates()
}
