// Stand-in for Firebase Auth's profile update request, written from the app's calls; not the real SDK.
package com.google.firebase.auth

import android.net.Uri

/** The profile fields to change; a field that was never set on the Builder is left as it is. */
class UserProfileChangeRequest private constructor(
    val displayName: String?,
    val photoUri: Uri?,
    internal val displayNameSet: Boolean,
    internal val photoUriSet: Boolean
) {
    class Builder {
        private var displayName: String? = null
        private var photoUri: Uri? = null
        private var displayNameSet = false
        private var photoUriSet = false

        fun setDisplayName(displayName: String?): Builder = apply {
            this.displayName = displayName
            displayNameSet = true
        }

        fun setPhotoUri(photoUri: Uri?): Builder = apply {
            this.photoUri = photoUri
            photoUriSet = true
        }

        fun build(): UserProfileChangeRequest =
            UserProfileChangeRequest(displayName, photoUri, displayNameSet, photoUriSet)
    }
}
