/*
 * Converts each preferences snapshot into an ordered list of home section types and forwards one
 * list per snapshot.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.parseHomeSectionOrder
import kotlinx.coroutines.flow.FlowCollector

/**
 * Home section order is exposed as typed domain values. Parsing is delegated
 * to the domain model helper.
 */
class HomeSectionsOrderCollector(
    private val downstream: FlowCollector<List<HomeSectionType>>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When the key is absent, null is passed to parseHomeSectionOrder, so downstream sees
        // whatever that helper returns for null.
        downstream.emit(parseHomeSectionOrder(value[SettingsDataStore.HOME_SECTIONS_ORDER]))
    }
}
