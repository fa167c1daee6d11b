/*
 * Exposes the contact sort option as a cold flow. Collecting it subscribes upstream and emits one
 * parsed option for every preferences snapshot, repeats included.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.Preferences
import com.example.hisabledger.domain.model.ContactSortOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Contact sort option taken from each preferences snapshot.
 */
class ContactSortOptionFlow(
    private val upstream: Flow<Preferences>
) : Flow<ContactSortOption> {
    override suspend fun collect(collector: FlowCollector<ContactSortOption>) {
        // Each collect call builds a new collector around the caller's collector before
        // subscribing upstream.
        upstream.collect(ContactSortOptionCollector(collector))
    }
}
