/*
 * Exposes the home section order as a cold flow. Collecting it subscribes to the preferences flow
 * and emits one parsed list for every snapshot it receives.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.HomeSectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Home section order taken from each preferences snapshot.
 */
class HomeSectionsOrderFlow(
    private val upstream: Flow<Preferences>
) : Flow<List<HomeSectionType>> {
    override suspend fun collect(collector: FlowCollector<List<HomeSectionType>>) {
        // Each collect call subscribes upstream anew and wraps the caller's collector in a new
        // parsing collector.
        upstream.collect(HomeSectionsOrderCollector(collector))
    }
}
