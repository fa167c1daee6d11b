package com.example.hisabledger.domain.model

import java.util.UUID

/**
 * Domain representation of a contact.
 * 
 * @property id Unique identifier for the contact
 * @property name Contact's name
 * @property phone Contact's phone number
 * @property profilePictureUrl Optional URL to profile picture
 * @property sectionId Optional section the contact belongs to
 * @property deletedAt Optional deletion timestamp
 */
data class Contact(
    val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val phone: String = "",
    val profilePictureUrl: String? = null,
    val sectionId: Long? = null,
    val deletedAt: Long? = null
)
