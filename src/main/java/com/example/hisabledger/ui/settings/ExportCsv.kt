/*
 * Exports transactions as CSV to the target Uri through the view model and picks a fixed success
 * or failure toast from its boolean result. The shared busy flag and message surround the call and
 * are reset in finally.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState

suspend fun exportCsv(
    viewModel: SettingsViewModel,
    context: Context,
    targetUri: Uri,
    isBusy: MutableState<Boolean>,
    busyMessage: MutableState<String>
) {
    isBusy.value = true
    busyMessage.value = "جارٍ تصدير المعاملات..."
    try {
        val success = viewModel.exportTransactionsCsv(context, targetUri)
        if (success) {
            Toast.makeText(context, "تم تصدير المعاملات بنجاح إلى ملف CSV", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, "فشل تصدير المعاملات", Toast.LENGTH_SHORT).show()
        }
    } finally {
        isBusy.value = false
        busyMessage.value = ""
    }
}
