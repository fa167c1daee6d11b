/*
 * Writes each broadcast message into activeBroadcast and records its id in notifiedBroadcastId,
 * skipping the write when the id has not changed.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.admin.BroadcastMessage

class BroadcastMessageCollector(
    private val activity: MainActivity,
    private val activeBroadcast: MutableState<BroadcastMessage?>,
    private val notifiedBroadcastId: MutableState<String?>
) : suspend (BroadcastMessage?) -> Unit {
    override suspend fun invoke(value: BroadcastMessage?) {
        activeBroadcast.value = value
        if (value != null && value.id != notifiedBroadcastId.value) {
            notifiedBroadcastId.value = value.id
        }
    }
}
