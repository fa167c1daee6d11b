/*
 * Mirrors the stored last-seen broadcast id into lastSeenBroadcastId, suspending while the
 * settings flow keeps emitting.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.collectLatest

suspend fun collectLastSeenBroadcastId(
    activity: MainActivity,
    lastSeenBroadcastId: MutableState<String?>
) {
    activity.settingsDataStore.lastSeenBroadcastId.collectLatest(LastSeenBroadcastIdStateCollector(lastSeenBroadcastId))
}
