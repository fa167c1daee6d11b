/*
 * Writes a database backup to the target Uri through the view model and shows its result message
 * as a toast. The shared busy flag and message are set first and cleared in finally, even if the
 * backup throws.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun createBackup(
    viewModel: SettingsViewModel,
    context: Context,
    targetUri: Uri,
    isBusy: MutableState<Boolean>,
    busyMessage: MutableState<String>
) {
    isBusy.value = true
    busyMessage.value = "جارٍ إنشاء النسخة الاحتياطية..."
    try {
        val result = viewModel.backupDatabase(context, targetUri)
        Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
    } finally {
        isBusy.value = false
        busyMessage.value = ""
    }
}
