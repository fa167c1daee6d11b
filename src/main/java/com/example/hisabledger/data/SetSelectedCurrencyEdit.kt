/*
 * A suspend function object that writes the held currency code string under the selected currency
 * key, replacing any earlier code.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Stores the chosen currency code in the settings preferences.
internal class SetSelectedCurrencyEdit(private val currencyCode: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.SELECTED_CURRENCY_KEY] = currencyCode
    }
}
