/*
 * Describes a saved account by uid, with optional picture and email.
 */
package com.example.hisabledger.data

data class SavedAccountMetadata(
    val uid: String,
    val name: String,
    val identifier: String,
    val profilePicture: String?,
    val provider: String,
    val email: String? = null
)
