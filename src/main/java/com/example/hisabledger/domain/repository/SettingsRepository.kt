/*
 * Exposes user preferences as Flows, so readers pick up changes. Only the default currency can be
 * written here, and setDefaultCurrency takes a code.
 */
package com.example.hisabledger.domain.repository

import com.example.hisabledger.domain.model.TransactionType

import kotlinx.coroutines.flow.Flow

interface SettingsRepository {
    fun getDateFormat(): Flow<String>
    fun getProfilePictureUri(): Flow<String?>
    fun getUserName(): Flow<String?>
    fun getCustomLabels(): Flow<Map<TransactionType, String>>
    fun getDefaultCurrency(): Flow<String>
    suspend fun setDefaultCurrency(currency: String)
}
