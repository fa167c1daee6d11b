/*
 * Checks that the contact editor's view model refuses a blank name and a duplicate name, and saves
 * a new contact with a trimmed name. Each `save` call builds a fresh view model and starts
 * collecting its events before setting the fields. It then returns the snackbar event, plus the
 * following SaveSuccess when the save worked.
 */
package com.example.hisabledger.ui.addeditcontact

import androidx.lifecycle.SavedStateHandle
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.GetAllSectionsUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.domain.usecase.GetContactByNameOrPhoneUseCase
import com.example.hisabledger.ui.ViewModelTest
import com.example.hisabledger.ui.addeditcontact.AddEditContactViewModel.UiEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AddEditContactViewModelTest : ViewModelTest() {
    private val contacts get() = graph.contactRepository

    private fun viewModel() = AddEditContactViewModel(
        AddContactUseCase(contacts),
        GetContactByIdUseCase(contacts),
        GetContactByNameOrPhoneUseCase(contacts),
        GetAllSectionsUseCase(graph.sectionRepository),
        SavedStateHandle(),
        graph.context
    ).also { store.put("add_edit_contact", it) }

    /**
     * Built from the string resource, so the test compares against the same text the view model
     * shows.
     */
    private fun snackbar(id: Int) = UiEvent.ShowSnackbar(graph.context.getString(id))

    /** Saves with the given fields and returns the events up to the first snackbar (and SaveSuccess after it, if any). */
    private suspend fun save(name: String, phone: String): List<UiEvent> = coroutineScope {
        val vm = viewModel()
        val events = Channel<UiEvent>(Channel.UNLIMITED)
        // Collection starts before `saveContact`, so the events it emits are not missed.
        launch(start = CoroutineStart.UNDISPATCHED) { vm.eventFlow.collect { events.send(it) } }
        vm.onNameChange(name)
        vm.onPhoneChange(phone)
        vm.saveContact()
        val first = withTimeout(5_000) { events.receive() }
        // Only the success snackbar is followed by a second event, so only then is one more
        // received.
        val rest = if (first == snackbar(R.string.contact_saved_successfully)) listOf(withTimeout(5_000) { events.receive() }) else emptyList()
        // Stops the collector, so `coroutineScope` can return.
        coroutineContext.cancelChildren()
        listOf(first) + rest
    }

    @Test
    fun anEmptyNameIsRefused() = runBlocking {
        // A name of only spaces counts as missing.
        assertEquals(listOf(snackbar(R.string.contact_name_phone_required)), save("  ", "777"))
        assertEquals(emptyList<Contact>(), contacts.getContacts(null).first())
    }

    @Test
    fun aDuplicateNameIsRefusedAndANewContactIsSaved() = runBlocking {
        contacts.insertContact(Contact(name = "Ali", phone = "777"))
        // The name matches an existing contact, so the save is refused even though the phone
        // differs.
        assertEquals(listOf(snackbar(R.string.contact_already_exists)), save("Ali", "999"))

        assertEquals(listOf(snackbar(R.string.contact_saved_successfully), UiEvent.SaveSuccess), save(" Sami ", "555"))
        // The new name is stored without its surrounding spaces.
        assertEquals(listOf("Ali", "Sami"), contacts.getContacts(null).first().map { it.name }.sorted())
    }
}
