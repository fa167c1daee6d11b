/*
 * Saves the home section order by writing the serialized form of the given list, replacing any
 * order stored before.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.serializeHomeSectionOrder

internal fun applyHomeSectionsOrder(prefs: MutablePreferences, order: List<HomeSectionType>) {
    prefs[SettingsDataStore.HOME_SECTIONS_ORDER] = serializeHomeSectionOrder(order)
}
