/*
 * Passes a profile picture path to viewModel, skipping null paths.
 */
package com.example.hisabledger.ui.addeditcontact

internal fun applyProfilePicture(
    path: String?,
    viewModel: AddEditContactViewModel
) {
    if (path != null) {
        viewModel.onProfilePictureChange(path)
    }
}
