/*
 * Room DAO for contacts that serves lists as Flows for observers, plus one-shot suspend lookups
 * and writes. Contacts are soft-deleted by setting the deletedAt column. The list queries hide
 * rows whose deletedAt is set, but the lookup by id and the hard deletes do not, so a soft-deleted
 * contact can still be fetched by id and brought back with restoreContact.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.ContactSummary
import kotlinx.coroutines.flow.Flow

@Dao
interface ContactDao {
    /**
     * Contacts with their balance in the given `currency`, computed in SQL.
     * Soft-deleted rows are excluded; the section filter is optional.
     */
    @Query("""
        SELECT c.*,
          COALESCE((
            SELECT SUM(t2.amount)
              FROM transactions t2
             WHERE t2.deletedAt IS NULL AND t2.contactId = c.id AND t2.type IN ('LEND', 'MAKE_PAYMENT')
               AND t2.currency = :currency
          ), 0) -
          COALESCE((
            SELECT SUM(t3.amount)
              FROM transactions t3
             WHERE t3.deletedAt IS NULL AND t3.contactId = c.id AND t3.type IN ('BORROW', 'RECEIVE_PAYMENT')
               AND t3.currency = :currency
          ), 0) AS total,
          COALESCE((
            SELECT MAX(t4.date)
              FROM transactions t4
             WHERE t4.deletedAt IS NULL AND t4.contactId = c.id
          ), -1) AS lastActivityAt
        FROM contacts c
        WHERE c.deletedAt IS NULL AND (:sectionId IS NULL OR c.sectionId = :sectionId)
        ORDER BY c.name ASC
    """)
    /**
     * total is the sum given minus the sum got, and COALESCE turns a missing sum into 0. For
     * example, LEND amounts of 500 and 200 with a BORROW amount of 300 give 400, and a
     * contact with no matching transactions gives 0. A null sectionId returns all sections, and
     * transactions in other currencies are left out. lastActivityAt is the latest transaction
     * date in any currency, or -1 when there is none.
     */
    fun getContactSummaries(sectionId: Long?, currency: String): Flow<List<ContactSummary>>

    /**
     * Uses the same deletion and section filters as getContactSummaries but computes no balance.
     */
    @Query("SELECT * FROM contacts WHERE deletedAt IS NULL AND (:sectionId IS NULL OR sectionId = :sectionId) ORDER BY name ASC")
    fun getContacts(sectionId: Long?): Flow<List<Contact>>

    /**
     * Has no deletedAt filter, so soft-deleted contacts are returned too.
     */
    @Query("SELECT * FROM contacts WHERE id = :id")
    suspend fun getContactById(id: String): Contact?

    @Query("SELECT * FROM contacts WHERE deletedAt IS NULL AND (name = :name OR (:phone IS NOT NULL AND phone = :phone)) LIMIT 1")
    suspend fun getContactByNameOrPhone(name: String, phone: String?): Contact?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertContact(contact: Contact)

    /**
     * Matches the row by primary key; if no stored row has that key, nothing is written.
     */
    @Update
    suspend fun updateContact(contact: Contact)

    /** Soft-delete: marks the contact as deleted at [now]. */
    @Query("UPDATE contacts SET deletedAt = :now WHERE id = :id")
    suspend fun softDeleteContact(id: String, now: Long = System.currentTimeMillis())

    /**
     * Clears only the contact's flag and does not touch its transactions.
     */
    @Query("UPDATE contacts SET deletedAt = NULL WHERE id = :id")
    suspend fun restoreContact(id: String)

    /**
     * Permanently removes every contact, soft-deleted ones included.
     */
    @Query("DELETE FROM contacts")
    suspend fun deleteAll()

    /**
     * All of the listed contacts receive the same single timestamp.
     */
    @Query("UPDATE contacts SET deletedAt = :now WHERE id IN (:contactIds)")
    suspend fun softDeleteContacts(contactIds: List<String>, now: Long = System.currentTimeMillis())

    @Query("DELETE FROM contacts WHERE id IN (:contactIds)")
    suspend fun deleteContacts(contactIds: List<String>)

    /**
     * Skips any contact whose primary key is already stored and keeps the stored row, unlike
     * insertContact, which replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(contacts: List<Contact>)
}
