/*
 * Room DAO for the sections table. It observes all sections, looks one up by id or name, and
 * inserts, updates and deletes rows. It can also move a section's contacts into the section with
 * id 1.
 */
package com.example.hisabledger.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.example.hisabledger.domain.model.Section

import kotlinx.coroutines.flow.Flow

@Dao
interface SectionDao {
    /**
     * Returns a Flow, so Room emits a new list each time the sections table changes.
     */
    @Query("SELECT * FROM sections")
    fun getSections(): Flow<List<Section>>

    @Query("SELECT * FROM sections WHERE id = :id")
    suspend fun getSectionById(id: Long): Section?

    @Query("SELECT * FROM sections WHERE name = :name LIMIT 1")
    suspend fun getSectionByName(name: String): Section?

    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertSection(section: Section): Long

    /**
     * With REPLACE, a row that conflicts with an existing key overwrites that row instead of
     * making the call throw.
     */
    @Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun insertAll(sections: List<Section>)

    @Query("DELETE FROM sections")
    suspend fun deleteAll()

    @Update
    suspend fun updateSection(section: Section)

    @Delete
    suspend fun deleteSection(section: Section)

    /**
     * Writes to the contacts table, moving every contact in the given section to sectionId 1.
     * Nothing here checks that a section with id 1 exists.
     */
    @Query("UPDATE contacts SET sectionId = 1 WHERE sectionId = :sectionIdToMove")
    suspend fun reassignContactsToDefaultSection(sectionIdToMove: Long)
}
