/*
 * Renders the security block of the settings column: an app-lock switch always, and a fingerprint
 * switch only when BiometricAuthUtils reports biometrics available for the given context. Both
 * switches take their checked value from the passed State and report changes to the view model.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import com.example.hisabledger.util.BiometricAuthUtils

@Composable
internal fun ColumnScope.SettingsSecuritySection(
    viewModel: SettingsViewModel,
    context: Context,
    isAppLockEnabled: State<Boolean>,
    isFingerprintEnabled: State<Boolean>
) {
    SettingSwitchItem(
        icon = Icons.Default.Lock,
        title = stringResource(R.string.app_lock),
        subtitle = stringResource(R.string.use_password_to_open_app),
        checked = isAppLockEnabled.value,
        onCheckedChange = viewModel::onAppLockChanged
    )
    // The fingerprint option is only offered when the device supports biometrics
    if (BiometricAuthUtils.isBiometricAvailable(context)) {
        // The divider sits inside the check, so no stray divider is left when the fingerprint row
        // is hidden.
        SettingDivider()
        SettingSwitchItem(
            icon = Icons.Default.Fingerprint,
            title = stringResource(R.string.use_fingerprint),
            subtitle = stringResource(R.string.open_app_with_fingerprint),
            checked = isFingerprintEnabled.value,
            onCheckedChange = viewModel::onFingerprintChanged
        )
    }
}
