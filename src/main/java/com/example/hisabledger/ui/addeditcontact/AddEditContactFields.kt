/*
 * The small pieces of the contact form: the name and phone fields' values, change handlers,
 * labels and icons, the dropdown's open flag, and ContactSectionMenu, the section picker inside
 * the form's dropdown box.
 */
package com.example.hisabledger.ui.addeditcontact

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Contacts
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Section

internal fun nameText(state: State<String>): String = state.value
internal fun phoneText(state: State<String>): String = state.value
internal fun expandedValue(state: State<Boolean>): Boolean = state.value
internal fun setExpandedValue(expandedState: MutableState<Boolean>, expanded: Boolean) {
    expandedState.value = expanded
}

internal class NameChangeHandler(private val viewModel: AddEditContactViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onNameChange(value)
}

internal class PhoneChangeHandler(private val viewModel: AddEditContactViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onPhoneChange(value)
}

@Composable
internal fun NameLabel() = Text(stringResource(R.string.name))

@Composable
internal fun NameLeadingIcon() = Icon(Icons.Default.Person, contentDescription = null)

@Composable
internal fun NameTrailingIcon(viewModel: AddEditContactViewModel) {
    IconButton(onClick = { viewModel.onNameChange("") }) { Icon(Icons.Default.Clear, contentDescription = null) }
}

@Composable
internal fun PhoneLabel() = Text(stringResource(R.string.phone))

@Composable
internal fun PhoneLeadingIcon() = Icon(Icons.Default.Phone, contentDescription = null)

/** Imports a phone contact; the screen asks for the contacts permission first, then opens the picker. */
@Composable
internal fun PhoneTrailingIcon(viewModel: AddEditContactViewModel, launchDirectContactPicker: () -> Unit, phoneState: State<String>) {
    IconButton(onClick = { viewModel.onImportContactClicked() }) {
        Icon(Icons.Default.Contacts, contentDescription = stringResource(R.string.select_contact))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.ContactSectionMenu(
    sectionsState: State<List<Section>>,
    selectedSectionIdState: State<Long?>,
    expandedState: MutableState<Boolean>,
    viewModel: AddEditContactViewModel,
) {
    val content = remember(viewModel) { SectionDropdownBoxContent(sectionsState, selectedSectionIdState, expandedState, viewModel) }
    with(content) { Content() }
}
