/*
 * Persists the chosen contact sort by storing the option's key value, not the option object.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences
import com.example.hisabledger.domain.model.ContactSortOption

internal fun MutablePreferences.setContactSortOption(option: ContactSortOption) {
    this[SettingsDataStore.CONTACT_SORT_OPTION] = option.key
}
