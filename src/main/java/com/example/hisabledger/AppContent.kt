/*
 * Decides what the whole window shows, first match wins: a blocking screen while the kill switch
 * or a ban blocks the app; the lock screen while app lock is on and the user has not unlocked;
 * nothing until the onboarding flag is read, then onboarding until it is completed; the login
 * screen until someone signs in or continues as a guest; else the main app. Over the main app an
 * update dialog shows for a newer version unless dismissed, and the active maintenance broadcast
 * shows unless its id was dismissed or already seen; dismissing it stores its id as seen.
 */
package com.example.hisabledger

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.admin.BroadcastMessage
import com.example.hisabledger.domain.model.admin.UpdateInfo
import com.example.hisabledger.domain.monetization.AppBlockState
import com.example.hisabledger.ui.login.LoginScreen
import com.example.hisabledger.ui.onboarding.OnboardingScreen
import com.example.hisabledger.util.AppVersion
import com.example.hisabledger.util.BiometricAuthUtils
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.launch

@Composable
fun AppContent(
    appBlockState: AppBlockState,
    contextActivity: MainActivity,
    isAuthenticated: Boolean,
    appVersion: AppVersion,
    isUpdateDismissed: Boolean,
    dismissedMaintenanceId: String,
    isAppLockEnabled: Boolean,
    isFingerprintEnabled: Boolean,
    isOnboardingCompleted: Boolean?,
    isGuestModeEnabled: Boolean,
    versionUpdate: UpdateInfo?,
    unseenMaintenanceBroadcast: BroadcastMessage?,
    lastSeenMaintenanceId: String?,
    onAuthenticated: () -> Unit = {},
    onUpdateDismissed: () -> Unit = {},
    onMaintenanceDismissed: (String) -> Unit = {},
    onOnboardingCompleted: () -> Unit = {},
) {
    val scope = rememberCoroutineScope()
    // Signing in happens inside the login screen; this flag moves on to the main app at once. The
    // login screen's ViewModel outlives it, so its event of an earlier sign-up may come only when it
    // shows again after a sign-out: the flag then follows the auth state, not the event.
    var signedIn by rememberSaveable { mutableStateOf(FirebaseAuth.getInstance().currentUser != null) }
    // Signing out (the profile's logout) or leaving guest mode leads back to the login screen.
    val isGuest by contextActivity.settingsDataStore.isGuestMode.collectAsState(isGuestModeEnabled)
    DisposableEffect(Unit) {
        val listener = FirebaseAuth.AuthStateListener { signedIn = it.currentUser != null }
        FirebaseAuth.getInstance().addAuthStateListener(listener)
        onDispose { FirebaseAuth.getInstance().removeAuthStateListener(listener) }
    }
    when {
        appBlockState is AppBlockState.VersionBlocked -> BlockingScreen(
            Icons.Default.Block, appBlockState.message, appBlockState.downloadUrl, "تحميل أحدث نسخة",
        ) { contextActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(appBlockState.downloadUrl))) }
        appBlockState is AppBlockState.AccountBanned -> BlockingScreen(Icons.Default.Block, appBlockState.reason)
        appBlockState is AppBlockState.DeviceBanned -> BlockingScreen(Icons.Default.Block, appBlockState.reason)
        isAppLockEnabled && !isAuthenticated -> BlockingScreen(Icons.Default.Lock, "التطبيق مقفل", action = "فتح القفل") {
            if (BiometricAuthUtils.canAuthenticate(contextActivity, isFingerprintEnabled)) {
                BiometricAuthUtils.showBiometricPrompt(contextActivity, isFingerprintEnabled, onAuthenticated) { _, _ -> }
            } else {
                onAuthenticated()
            }
        }
        isOnboardingCompleted == null -> Unit
        !isOnboardingCompleted -> OnboardingScreen(onFinished = {
            scope.launch { contextActivity.settingsDataStore.setIsOnboardingCompleted(true) }
            onOnboardingCompleted()
        })
        !signedIn && !isGuest -> LoginScreen(activity = contextActivity, onSignedIn = { signedIn = FirebaseAuth.getInstance().currentUser != null })
        else -> {
            AppNavHost()
            if (versionUpdate != null && !isUpdateDismissed && versionUpdate.latestVersionCode > appVersion.versionCode) {
                AlertDialog(
                    onDismissRequest = { if (!versionUpdate.isForceUpdate) onUpdateDismissed() },
                    title = { Text(versionUpdate.title.ifBlank { "تحديث جديد ${versionUpdate.latestVersionName}" }) },
                    text = { Text(versionUpdate.changelog) },
                    confirmButton = {
                        TextButton(onClick = {
                            contextActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(versionUpdate.downloadUrl)))
                        }) { Text("تحديث الآن") }
                    },
                    dismissButton = { if (!versionUpdate.isForceUpdate) TextButton(onClick = onUpdateDismissed) { Text("لاحقاً") } },
                )
            }
            val broadcast = unseenMaintenanceBroadcast
            if (broadcast != null && broadcast.active && broadcast.id != dismissedMaintenanceId &&
                broadcast.id != lastSeenMaintenanceId
            ) {
                val dismiss = {
                    onMaintenanceDismissed(broadcast.id)
                    scope.launch { contextActivity.settingsDataStore.setLastSeenBroadcastId(broadcast.id) }
                    Unit
                }
                AlertDialog(
                    onDismissRequest = dismiss,
                    title = { Text(broadcast.title) },
                    text = { Text(broadcast.message) },
                    confirmButton = { TextButton(onClick = dismiss) { Text("حسناً") } },
                )
            }
        }
    }
}

@Composable
private fun BlockingScreen(
    icon: ImageVector,
    message: String,
    detail: String? = null,
    action: String? = null,
    onAction: () -> Unit = {},
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(64.dp), tint = MaterialTheme.colorScheme.primary)
        Text(message, style = MaterialTheme.typography.titleMedium, textAlign = TextAlign.Center)
        if (detail != null) Text(detail, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
        if (action != null) Button(onClick = onAction) { Text(action) }
    }
}
