/*
 * Restores the database from a picked Uri through the view model, shows its result message as a
 * toast and relaunches the app on success. The shared busy flag and message wrap the work and are
 * cleared in finally, even if restoring throws.
 */
package com.example.hisabledger.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun restoreBackup(
    viewModel: SettingsViewModel,
    context: Context,
    uriToRestore: Uri,
    isBusy: MutableState<Boolean>,
    busyMessage: MutableState<String>
) {
    isBusy.value = true
    busyMessage.value = "جارٍ التحقق من النسخة واستعادتها..."
    try {
        val result = viewModel.restoreDatabase(context, uriToRestore)
        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
        if (result.success) {
            // Relaunch the app in a fresh task and close the current one
            val pm = context.packageManager
            val intent = pm.getLaunchIntentForPackage(context.packageName)
            // CLEAR_TASK only takes effect together with NEW_TASK, and a null launch intent skips
            // the relaunch entirely.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            if (intent != null) {
                context.startActivity(intent)
                if (context is Activity) context.finishAffinity()
            }
        }
    } finally {
        isBusy.value = false
        busyMessage.value = ""
    }
}
