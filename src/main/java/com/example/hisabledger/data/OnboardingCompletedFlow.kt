/*
 * Exposes the onboarding-completed flag as a cold Boolean flow: each collect subscribes to the
 * preferences flow and maps every snapshot through OnboardingCompletedCollector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OnboardingCompletedFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            OnboardingCompletedCollector(collector)
        )
    }
}
