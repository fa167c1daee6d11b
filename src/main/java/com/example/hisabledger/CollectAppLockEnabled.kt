/*
 * Keeps appLockEnabled in step with the stored app-lock setting, collecting until the calling
 * coroutine is cancelled.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

suspend fun collectAppLockEnabled(
    activity: MainActivity,
    appLockEnabled: MutableState<Boolean>
) {
    activity.settingsDataStore.appLockEnabled.collectLatest(AppLockEnabledCollector(appLockEnabled))
}
