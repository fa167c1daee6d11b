/*
 * Collects the admin repository's broadcast message flow, passing each message to a collector that
 * also holds the activity, activeBroadcast and notifiedBroadcastId. Collection suspends for as
 * long as the flow keeps running.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import kotlinx.coroutines.flow.collectLatest

suspend fun collectBroadcastMessage(
    activity: MainActivity,
    activeBroadcast: MutableState<BroadcastMessage?>,
    notifiedBroadcastId: MutableState<String?>
) {
    activity.adminRepository.observeBroadcastMessage()
        .collectLatest(BroadcastMessageCollector(activity, activeBroadcast, notifiedBroadcastId))
}
