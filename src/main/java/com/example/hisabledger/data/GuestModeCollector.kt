/*
 * Maps each preferences snapshot to the guest-mode flag, emitting false when IS_GUEST_MODE is
 * absent, so downstream receives no nulls.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class GuestModeCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.IS_GUEST_MODE] ?: false)
    }
}
