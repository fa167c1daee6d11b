/*
 * Copies a picked attachment into internal storage, then passes the resulting path to a callback
 * on the main dispatcher.
 */
package com.example.hisabledger.ui.addedittransaction

import android.content.Context
import android.net.Uri
import com.example.hisabledger.util.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun copyAttachment(
    context: Context,
    uri: Uri,
    onAttachmentSelected: (String?) -> Unit
) {
    // The copy runs on whatever dispatcher the caller uses; this function never switches away from
    // it first.
    val path = ImageUtils.copyImageToInternalStorage(context, uri)
    // Only the callback is moved to the main dispatcher, after the copy has finished.
    withContext(Dispatchers.Main) {
        onAttachmentSelected(path)
    }
}
