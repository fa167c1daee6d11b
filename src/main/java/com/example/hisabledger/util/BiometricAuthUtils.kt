/*
 * Unlocks the app with androidx.biometric. With the fingerprint option a biometric or the device
 * credential (PIN, pattern, password) is accepted, without it only the device credential. When
 * neither can be used, canAuthenticate says so and the caller unlocks directly.
 */
package com.example.hisabledger.util

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object BiometricAuthUtils {
    private fun authenticators(useFingerprint: Boolean) =
        if (useFingerprint) BIOMETRIC_WEAK or DEVICE_CREDENTIAL else DEVICE_CREDENTIAL

    fun canAuthenticate(context: Context, useFingerprint: Boolean): Boolean =
        BiometricManager.from(context).canAuthenticate(authenticators(useFingerprint)) == BiometricManager.BIOMETRIC_SUCCESS

    /** Whether a biometric sensor is enrolled, which the fingerprint setting needs. */
    fun isBiometricAvailable(context: Context): Boolean =
        BiometricManager.from(context).canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS

    fun showBiometricPrompt(
        activity: FragmentActivity,
        useFingerprint: Boolean,
        onSuccess: () -> Unit,
        onError: (errorCode: Int, message: CharSequence) -> Unit
    ) {
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = onSuccess()
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = onError(errorCode, errString)
        })
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder()
                .setTitle("قفل التطبيق")
                .setSubtitle("تحقق من هويتك للمتابعة")
                .setAllowedAuthenticators(authenticators(useFingerprint))
                .build()
        )
    }
}
