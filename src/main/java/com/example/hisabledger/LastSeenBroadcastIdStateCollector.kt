/*
 * Writes each stored last-seen broadcast id into lastSeenBroadcastId.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState

class LastSeenBroadcastIdStateCollector(private val lastSeenBroadcastId: MutableState<String?>) : suspend (String?) -> Unit {
    override suspend fun invoke(value: String?) {
        lastSeenBroadcastId.value = value
    }
}
