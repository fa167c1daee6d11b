package com.example.hisabledger.domain.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * Domain representation of a contact.
 * 
 * @property id Unique identifier for the contact
 * @property name Contact's name
 * @property phone Contact's phone number
 * @property profilePictureUrl Optional URL to profile picture
 * @property sectionId Section the contact belongs to
 * @property deletedAt Optional deletion timestamp
 */
@Entity(tableName = "contacts")
data class Contact(
    @PrimaryKey val id: String = UUID.randomUUID().toString(),
    val name: String = "",
    val phone: String = "",
    val profilePictureUrl: String? = null,
    val sectionId: Long = 1,
    val deletedAt: Long? = null
)
