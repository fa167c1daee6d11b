/*
 * Exposes hidden home sections as a cold flow. Every upstream snapshot passes through the
 * hidden-section collector, which merges the stored keys with the summary flag.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.HomeSectionType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hidden home sections taken from each preferences snapshot.
 */
class HomeHiddenSectionsFlow(
    private val upstream: Flow<Preferences>
) : Flow<Set<HomeSectionType>> {
    override suspend fun collect(collector: FlowCollector<Set<HomeSectionType>>) {
        // The caller's collector is wrapped anew on each collect, so separate collections stay
        // independent.
        upstream.collect(HomeHiddenSectionsCollector(collector))
    }
}
