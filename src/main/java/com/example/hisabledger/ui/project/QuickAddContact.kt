/*
 * Builds a contact with a random UUID id and trimmed name and phone, stores it through the view
 * model's repository, then passes it to the callback.
 */
package com.example.hisabledger.ui.project

import com.example.hisabledger.domain.model.Contact
import java.util.UUID

// Quick add contact from details screen
internal suspend fun quickAddContact(model: ProjectDetailsViewModel, name: String, phone: String, onAdded: (Contact) -> Unit) {
    val newId = UUID.randomUUID().toString()
    val contact = Contact(id = newId, name = name.trim(), phone = phone.trim())
    model.contactRepository.insertContact(contact)
    // Runs only after insertContact returns, so if that call throws, the callback is skipped.
    onAdded(contact)
}
