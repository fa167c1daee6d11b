/*
 * Observes ban status keyed by this installation's id and forwards each emission to
 * deviceBanStatus, suspending until the flow ends or the caller is cancelled.
 */
package com.example.hisabledger

import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.monetization.BanStatus
import kotlinx.coroutines.flow.collectLatest

suspend fun collectDeviceBanStatus(
    activity: MainActivity,
    deviceBanStatus: MutableState<BanStatus?>
) {
    // The id must be fetched before the flow is built, because the flow is keyed by it.
    val deviceId = activity.settingsDataStore.getOrCreateInstallationId()
    activity.monetizationRepository.observeDeviceBan(deviceId).collectLatest(DeviceBanStatusCollector(deviceBanStatus))
}
