/*
 * Holds the editable state of the contact add and edit screen as StateFlows and reports one-off
 * outcomes through a shared event flow. On creation it collects the section list and picks a
 * default section for new contacts. When a contactId argument other than "-1" is present, it loads
 * that contact and overwrites the fields. Typed input, a picked image or a contact imported from
 * the device address book update the fields. saveContact validates them, rejects duplicates by
 * name or phone, then writes the contact and emits a snackbar followed by SaveSuccess.
 * currentContactId, set only during init, drives both the default-section rule and whether saving
 * keeps an existing id.
 */
package com.example.hisabledger.ui.addeditcontact

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.R
import com.example.hisabledger.domain.ledger.DEFAULT_SECTION_ID
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.usecase.AddContactUseCase
import com.example.hisabledger.domain.usecase.GetAllSectionsUseCase
import com.example.hisabledger.domain.usecase.GetContactByIdUseCase
import com.example.hisabledger.domain.usecase.GetContactByNameOrPhoneUseCase
import com.example.hisabledger.util.ImageUtils
import com.example.hisabledger.util.optionalStringArg
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class AddEditContactViewModel @Inject constructor(
    private val addContactUseCase: AddContactUseCase,
    private val getContactByIdUseCase: GetContactByIdUseCase,
    private val getContactByNameOrPhoneUseCase: GetContactByNameOrPhoneUseCase,
    private val getAllSectionsUseCase: GetAllSectionsUseCase,
    private val savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Backing flows are private and mutable, so every change the screen sees goes through the
     * methods below.
     */
    private val _name = MutableStateFlow("")
    val name = _name.asStateFlow()
    private val _phone = MutableStateFlow("")
    val phone = _phone.asStateFlow()
    /**
     * An empty string means no picture, and it is saved as-is in profilePictureUrl rather than as
     * null.
     */
    private val _profilePictureUri = MutableStateFlow("")
    val profilePictureUri = _profilePictureUri.asStateFlow()

    private val _sections = MutableStateFlow<List<Section>>(emptyList())
    val sections = _sections.asStateFlow()
    /**
     * Stays null until the section default or a loaded contact fills it.
     */
    private val _selectedSectionId = MutableStateFlow<Long?>(null)
    val selectedSectionId = _selectedSectionId.asStateFlow()

    /**
     * With no replay, an event emitted while the screen is not collecting is lost.
     */
    private val _eventFlow = MutableSharedFlow<UiEvent>()
    val eventFlow = _eventFlow.asSharedFlow()

    /**
     * Null means a new contact is being created.
     */
    private var currentContactId: String? = null

    init {
        // Keeps collecting for the ViewModel's lifetime, so later changes to the section list keep
        // updating sections.
        viewModelScope.launch {
            getAllSectionsUseCase().collect { sectionList ->
                _sections.value = sectionList
                // Default to section ID 1 if it exists (else the first one) when no contact is being edited
                if (_selectedSectionId.value == null && currentContactId == null) {
                    // An empty list leaves the selection null, which saveContact turns into 1L.
                    if (sectionList.isNotEmpty()) {
                        // For sections with ids 3, 1 and 7 this picks 1; for ids 3 and 7 it picks
                        // 3.
                        val defaultSection = sectionList.find { it.id == DEFAULT_SECTION_ID } ?: sectionList.first()
                        _selectedSectionId.value = defaultSection.id
                    }
                }
            }
        }

        // A missing argument or "-1" means a new contact.
        savedStateHandle.optionalStringArg("contactId")?.let { id ->
            if (id != "-1") {
                currentContactId = id
                viewModelScope.launch {
                    // If no contact is found, the fields keep their empty defaults, yet isEditing
                    // is already true because currentContactId was set above.
                    getContactByIdUseCase(id)?.let { contact ->
                        _name.value = contact.name
                        _phone.value = contact.phone
                        _profilePictureUri.value = contact.profilePictureUrl ?: ""
                        // This overwrites any default section chosen by the collector, and once
                        // set, the null check there stops the default from replacing it.
                        _selectedSectionId.value = contact.sectionId
                    }
                }
            }
        }
    }

    /**
     * Computed on each read, so it always matches currentContactId.
     */
    val isEditing: Boolean get() = currentContactId != null

    fun onSectionSelected(sectionId: Long) {
        _selectedSectionId.value = sectionId
    }

    fun onNameChange(newName: String) { _name.value = newName }
    fun onPhoneChange(newPhone: String) { _phone.value = newPhone }

    /**
     * Handles image URI updates from picker or passed around as String.
     * If it's a content URI, we copy it to internal storage and store the resulting path.
     * If it is already an existing local file, or a file URI, we keep its path.
     */
    fun onProfilePictureChange(newUri: String) {
        // Blank input is ignored and the current picture stays.
        if (newUri.isBlank()) return
        // If it's already our local absolute path, no need to copy it again
        val file = File(newUri)
        // A plain path to an existing file, such as one produced earlier by the copy below, is
        // kept without copying it again.
        if (file.exists() && file.isFile) {
            _profilePictureUri.value = file.absolutePath
            return
        }

        val uri = Uri.parse(newUri)
        // A file URI is reduced to its path; if that path is null, the original string is kept.
        if (uri.scheme == "file") {
            _profilePictureUri.value = uri.path ?: newUri
            return
        }

        // Any other scheme, such as content, is copied into contact_avatars in internal storage; a
        // null result means the copy failed and the previous picture stays.
        val localPath = ImageUtils.copyImageToInternalStorage(context, uri, "contact_avatars")
        if (localPath != null) {
            _profilePictureUri.value = localPath
        } else {
            // Launched because emit suspends and this method does not.
            viewModelScope.launch {
                _eventFlow.emit(UiEvent.ShowSnackbar(context.getString(R.string.failed_save_profile_picture)))
            }
        }
    }

    /**
     * Triggers the Contacts permission request.
     */
    fun onImportContactClicked() {
        // This only emits the event; the screen performs the permission request.
        viewModelScope.launch {
            _eventFlow.emit(UiEvent.RequestContactPermission)
        }
    }

    /**
     * Extracts details from the standard contact picker URI.
     */
    fun importContact(uri: Uri) {
        // Any exception here, including a SecurityException from a denied permission, ends in a
        // generic failure snackbar, and a name already set stays set.
        try {
            // Only the first row is read; a null cursor or no rows changes nothing and shows no
            // message.
            context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // Get Name
                    val nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                    // getColumnIndex returns -1 for an absent column, so each index is checked
                    // before reading.
                    if (nameIndex >= 0) {
                        val importedName = cursor.getString(nameIndex)?.trim()
                        // A null or blank imported name keeps the name already typed.
                        if (!importedName.isNullOrBlank()) {
                            _name.value = importedName
                        }
                    }

                    // Get Phone from linked ContactsContract.CommonDataKinds.Phone table
                    val idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID)
                    if (idIndex >= 0) {
                        val contactId = cursor.getString(idIndex)
                        // Selects phone rows whose CONTACT_ID equals the picked contact's _ID,
                        // passed as a selection argument.
                        val phoneCursor = context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            arrayOf(contactId),
                            null
                        )
                        var phoneFound = false
                        phoneCursor?.use {
                            // When a contact has several numbers, only the first row is used.
                            if (it.moveToFirst()) {
                                val phoneIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                if (phoneIndex >= 0) {
                                    val importedPhone = it.getString(phoneIndex)?.trim()
                                    if (!importedPhone.isNullOrBlank()) {
                                        _phone.value = importedPhone
                                        phoneFound = true
                                    }
                                }
                            }
                        }
                        // Covers a null cursor, no rows, a missing NUMBER column and a blank
                        // number alike, and the existing phone is kept.
                        if (!phoneFound) {
                            viewModelScope.launch {
                                _eventFlow.emit(UiEvent.ShowSnackbar("لا يوجد رقم هاتف مسجل لجهة الاتصال المختارة"))
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            viewModelScope.launch {
                _eventFlow.emit(UiEvent.ShowSnackbar("تعذر استيراد جهة الاتصال"))
            }
        }
    }

    fun saveContact() {
        viewModelScope.launch {
            try {
                // Takes a snapshot of the fields at launch time; both must be non-blank after
                // trimming.
                val trimmedName = name.value.trim()
                val trimmedPhone = phone.value.trim()

                if (trimmedName.isNotBlank() && trimmedPhone.isNotBlank()) {
                    // Check for existing contact with same name or phone
                    val existing = getContactByNameOrPhoneUseCase(trimmedName, trimmedPhone)
                    // A match that is the contact being edited is allowed. Any other match on name
                    // or phone blocks the save, and for a new contact currentContactId is null, so
                    // every match blocks.
                    if (existing != null && existing.id != currentContactId) {
                        _eventFlow.emit(UiEvent.ShowSnackbar(context.getString(R.string.contact_already_exists)))
                        return@launch
                    }

                    // Editing reuses the existing id so the stored contact is replaced, while a
                    // new contact gets a random UUID string. A still-null section falls back to
                    // 1L.
                    val contact = Contact(
                        id = currentContactId ?: UUID.randomUUID().toString(),
                        name = trimmedName,
                        phone = trimmedPhone,
                        profilePictureUrl = profilePictureUri.value,
                        sectionId = _selectedSectionId.value ?: DEFAULT_SECTION_ID
                    )
                    addContactUseCase(contact)
                    // Emitted before SaveSuccess so the message goes out before the screen reacts
                    // to the success.
                    _eventFlow.emit(UiEvent.ShowSnackbar(context.getString(R.string.contact_saved_successfully)))
                    _eventFlow.emit(UiEvent.SaveSuccess)
                } else {
                    _eventFlow.emit(UiEvent.ShowSnackbar(context.getString(R.string.contact_name_phone_required)))
                }
            } catch (e: Exception) {
                // A failure in the lookup or the save shows the exception message, or an empty
                // string when there is none.
                _eventFlow.emit(UiEvent.ShowSnackbar(context.getString(R.string.error_saving_contact, e.message ?: "")))
            }
        }
    }

    /**
     * One-off signals for the screen, sent through eventFlow rather than held as state, so they
     * are not replayed to a new collector.
     */
    sealed class UiEvent {
        data class ShowSnackbar(val message: String) : UiEvent()
        object SaveSuccess : UiEvent()
        object RequestContactPermission : UiEvent()
    }
}
