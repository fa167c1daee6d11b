/*
 * Maps each preferences snapshot to the onboarding flag, emitting false when
 * IS_ONBOARDING_COMPLETED was never written, so downstream receives no nulls.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompletedCollector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[SettingsDataStore.IS_ONBOARDING_COMPLETED] ?: false)
    }
}
