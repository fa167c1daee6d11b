/*
 * Maps each DataStore Preferences snapshot to the app lock flag and sends one Boolean downstream
 * per snapshot.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for app lock preference.
 */
class AppLockMapCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // An unset key means the lock is disabled.
        downstream.emit(value[SettingsDataStore.APP_LOCK_ENABLED] ?: false)
    }
}
