/*
 * Fills the whole screen with a Material surface in the theme's background color and hosts
 * MainActivityContent inside it. The activity and every shared state holder are handed on
 * unchanged, so this class only supplies the backdrop and passes the wiring through.
 */
package com.example.hisabledger

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.monetization.AppBlockState
import com.example.hisabledger.util.AppVersion

class MainActivitySurface(
    private val appBlockState: AppBlockState,
    private val activity: MainActivity,
    private val isAuthenticated: MutableState<Boolean>,
    private val appVersion: AppVersion,
    private val isUpdateDismissed: MutableState<Boolean>,
    private val dismissedBroadcastId: MutableState<String>,
    private val appLockEnabled: MutableState<Boolean>,
    private val fingerprintEnabled: MutableState<Boolean>,
    private val isOnboardingCompleted: MutableState<Boolean?>,
    private val isGuestMode: MutableState<Boolean>,
    private val updateInfo: MutableState<UpdateInfo?>,
    private val activeBroadcast: MutableState<BroadcastMessage?>,
    private val lastSeenBroadcastId: MutableState<String?>
) {
    /**
     * Being an operator invoke, an instance is called like a function from composable code, and it
     * can only run inside a composition.
     */
    @Composable
    operator fun invoke() {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            // The arguments are positional and several share the type MutableState<Boolean>.
            // Reordering them would still compile but would wire the wrong flag to the wrong
            // parameter, so their order must match MainActivityContent's parameters.
            MainActivityContent(
                appBlockState,
                activity,
                isAuthenticated,
                appVersion,
                isUpdateDismissed,
                dismissedBroadcastId,
                appLockEnabled,
                fingerprintEnabled,
                isOnboardingCompleted,
                isGuestMode,
                updateInfo,
                activeBroadcast,
                lastSeenBroadcastId
            )
        }
    }


}
