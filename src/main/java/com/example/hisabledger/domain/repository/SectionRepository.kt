/*
 * Declares local storage for named sections, with a live list from getSections, lookups by Long id
 * or by name, and cloud sync with a start and stop listener.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.Section

import kotlinx.coroutines.flow.Flow

interface SectionRepository {

    fun getSections(): Flow<List<Section>>
    suspend fun getSectionById(id: Long): Section?
    suspend fun getSectionByName(name: String): Section?
    suspend fun insertSection(section: Section)
    suspend fun updateSection(section: Section)
    /**
     * Deletes by the whole Section object, unlike the id-based deletes elsewhere.
     */
    suspend fun deleteSection(section: Section)
    /** Clears the entire local `sections` table. */
    suspend fun deleteAllSections()
    suspend fun syncSections()
    suspend fun uploadAllLocalSectionsToCloud()
    fun startListeningForSectionUpdates()
    fun stopListeningForSectionUpdates()
}
