/*
 * A suspend function object storing the held flag under the recurring reminders key; false is
 * written explicitly rather than removing the key.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Turns recurring reminders on or off.
internal class SetRecurringRemindersEnabledEdit(private val isEnabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[SettingsDataStore.RECURRING_REMINDERS_ENABLED] = isEnabled
    }
}
