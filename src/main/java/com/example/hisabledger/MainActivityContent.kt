/*
 * AppContent fed from the activity's state holders: reads each holder's current value, and writes
 * back what the user does here (unlocking, dismissing the update or the broadcast, finishing
 * onboarding).
 */
package com.example.hisabledger

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.monetization.AppBlockState
import com.example.hisabledger.util.AppVersion

/**
 * Reading each holder's .value here lets Compose track it, so any write, whether from these
 * callbacks or from the collectors, recomposes AppContent. For example, dismissing broadcast "b1"
 * sets dismissedBroadcastId to "b1"; on the next pass the id matches and the dialog is gone.
 */
@Composable
fun MainActivityContent(
    appBlockState: AppBlockState,
    activity: MainActivity,
    isAuthenticated: MutableState<Boolean>,
    appVersion: AppVersion,
    isUpdateDismissed: MutableState<Boolean>,
    dismissedBroadcastId: MutableState<String>,
    appLockEnabled: MutableState<Boolean>,
    fingerprintEnabled: MutableState<Boolean>,
    isOnboardingCompleted: MutableState<Boolean?>,
    isGuestMode: MutableState<Boolean>,
    updateInfo: MutableState<UpdateInfo?>,
    activeBroadcast: MutableState<BroadcastMessage?>,
    lastSeenBroadcastId: MutableState<String?>
) {
    // isGuestMode's value is passed only as the first value of AppContent's own guest-mode
    // collection, so later changes reach AppContent through the settings flow.
    AppContent(
        appBlockState = appBlockState,
        contextActivity = activity,
        isAuthenticated = isAuthenticated.value,
        appVersion = appVersion,
        isUpdateDismissed = isUpdateDismissed.value,
        dismissedMaintenanceId = dismissedBroadcastId.value,
        isAppLockEnabled = appLockEnabled.value,
        isFingerprintEnabled = fingerprintEnabled.value,
        isOnboardingCompleted = isOnboardingCompleted.value,
        isGuestModeEnabled = isGuestMode.value,
        versionUpdate = updateInfo.value,
        unseenMaintenanceBroadcast = activeBroadcast.value,
        lastSeenMaintenanceId = lastSeenBroadcastId.value,
        onAuthenticated = { isAuthenticated.value = true },
        onUpdateDismissed = { isUpdateDismissed.value = true },
        onMaintenanceDismissed = { dismissedBroadcastId.value = it },
        onOnboardingCompleted = { isOnboardingCompleted.value = true },
    )
}
