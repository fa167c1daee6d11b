/*
 * Writes each stored dark-mode value into isDarkMode.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState

class DarkModeCollector(private val isDarkMode: MutableState<Boolean>) : suspend (Boolean) -> Unit {
    override suspend fun invoke(value: Boolean) {
        isDarkMode.value = value
    }
}
