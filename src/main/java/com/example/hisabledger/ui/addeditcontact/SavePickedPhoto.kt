/*
 * Copies a picked image into the app's contact_avatars storage, then hands the resulting path to
 * the view model on the main thread.
 */
package com.example.hisabledger.ui.addeditcontact

import android.content.Context
import android.net.Uri
import com.example.hisabledger.util.ImageUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun savePickedPhoto(
    context: Context,
    uri: Uri,
    viewModel: AddEditContactViewModel
) {
    val path = ImageUtils.copyImageToInternalStorage(
        context,
        uri,
        "contact_avatars"
    )

    // The copy runs on the caller's dispatcher; a null path is dropped, leaving the picture
    // unchanged.
    withContext(Dispatchers.Main) {
        applyProfilePicture(path, viewModel)
    }
}
