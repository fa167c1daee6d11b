/*
 * Exposes user settings as flows read straight from SettingsDataStore and writes the default
 * currency back to it. Nothing is cached or transformed, so each flow emits exactly what the store
 * emits, nullable values included.
 */
package com.example.hisabledger.data

import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/**
 * Implements SettingsRepository by delegating directly to SettingsDataStore.
 */
class SettingsRepositoryImpl @Inject constructor(
    private val settingsDataStore: SettingsDataStore
) : SettingsRepository {

    // ── Flows ────────────────────────────────────────────────────────────────

    override fun getDefaultCurrency(): Flow<String> = settingsDataStore.displayCurrencyChoice

    override fun getUserName(): Flow<String?> = settingsDataStore.userName

    override fun getProfilePictureUri(): Flow<String?> = settingsDataStore.profilePictureUri

    override fun getDateFormat(): Flow<String> = settingsDataStore.dateFormat

    /**
     * The labels map is keyed by TransactionType.
     */
    override fun getCustomLabels(): Flow<Map<TransactionType, String>> =
        settingsDataStore.customLabelsFlow

    // ── Suspend setters ──────────────────────────────────────────────────────

    override suspend fun setDefaultCurrency(currency: String) {
        // Writes to selectedCurrency, the same entry that getDefaultCurrency reads, so collectors
        // of that flow see the new value.
        settingsDataStore.setSelectedCurrency(currency)
    }
}
