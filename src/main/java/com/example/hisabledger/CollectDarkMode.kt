/*
 * Keeps isDarkMode in step with the stored dark-mode setting, suspending while the settings flow
 * is collected.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

suspend fun collectDarkMode(
    activity: MainActivity,
    isDarkMode: MutableState<Boolean>
) {
    activity.settingsDataStore.darkModeEnabled.collectLatest(DarkModeCollector(isDarkMode))
}
