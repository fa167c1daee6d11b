/*
 * A suspend function object storing the held flag under the payment reminders key; false is
 * written explicitly, not removed.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Turns payment reminders on or off.
internal class SetPaymentRemindersEnabledEdit(private val isEnabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.PAYMENT_REMINDERS_ENABLED] = isEnabled
    }
}
