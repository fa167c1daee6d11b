/*
 * Converts each preferences snapshot into one ContactSortOption and forwards it to the wrapped
 * downstream collector.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.ContactSortOption
import kotlinx.coroutines.flow.FlowCollector

/**
 * Contact sort option is exposed as a typed value parsed from the stored key.
 */
class ContactSortOptionCollector(
    private val downstream: FlowCollector<ContactSortOption>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // When no option is stored, null reaches ContactSortOption.fromKey, so the fallback option
        // is decided there, not here.
        downstream.emit(ContactSortOption.fromKey(value[SettingsDataStore.CONTACT_SORT_OPTION]))
    }
}
