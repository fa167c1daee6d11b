/*
 * Keeps isDarkMode in step with the stored dark-mode setting, suspending while the settings flow
 * is collected.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

suspend fun MainActivityOnCreate8(
    activity: MainActivity,
    isDarkMode: MutableState<Boolean>
) {
    val collector = MainActivityOnCreate8Collector(isDarkMode)
    activity.settingsDataStore.darkModeEnabled.collectLatest(collector)
}
