/*
 * Observes ban status keyed by this installation's id and forwards each emission to
 * deviceBanStatus, suspending until the flow ends or the caller is cancelled.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun collectDeviceBanStatus(
    activity: MainActivity,
    deviceBanStatus: MutableState<BanStatus?>
) {
    var deviceId: String? = null
    var flow: Flow<BanStatus?>? = null
    // The id must be fetched before the flow is built, because the flow is keyed by it.
    deviceId = activity.settingsDataStore.getOrCreateInstallationId()
    
    flow = activity.monetizationRepository.observeDeviceBan(deviceId)
    
    flow.collectLatest(DeviceBanStatusCollector(deviceBanStatus))
}
