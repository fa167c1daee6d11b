/*
 * Writes each stored app-lock value into appLockEnabled.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState

class AppLockEnabledCollector(private val appLockEnabled: MutableState<Boolean>) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        appLockEnabled.value = value
    }
}
