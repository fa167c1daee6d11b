/*
 * Renders the contact form body: a name field, a phone field and a section dropdown, stacked in a
 * padded column with 14dp gaps. Field values are read from the State holders the caller passes in,
 * and every edit goes back through viewModel via handler objects, so the caller owns the displayed
 * state and the view model applies changes. The dropdown's open flag lives in expandedState, which
 * is shared with ContactSectionMenu.
 */
package com.example.hisabledger.ui.addeditcontact

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.hisabledger.domain.model.Section

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.AddEditContactColumnContent(
    viewModel: AddEditContactViewModel,
    focusManager: FocusManager,
    nameState: State<String>,
    phoneState: State<String>,
    launchDirectContactPicker: () -> Unit,
    expandedState: MutableState<Boolean>,
    sectionsState: State<List<Section>>,
    selectedSectionIdState: State<Long>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The clear icon appears only while the name is non-empty. Remembering the handler keyed
        // on viewModel keeps one instance across recompositions until the view model changes.
        OutlinedTextField(
            value = nameText(nameState),
            onValueChange = remember(viewModel) { NameChangeHandler(viewModel) },
            label = { NameLabel() },
            leadingIcon = { NameLeadingIcon() },
            trailingIcon = if (nameText(nameState).isNotEmpty()) {
                { NameTrailingIcon(viewModel) }
            } else null,
            singleLine = true,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            modifier = Modifier.fillMaxWidth()
        )
        
        // The trailing icon is always shown and gets the picker launcher. Since this is the last
        // field, Done clears focus to hide the keyboard instead of moving on.
        OutlinedTextField(
            value = phoneText(phoneState),
            onValueChange = remember(viewModel) { PhoneChangeHandler(viewModel) },
            label = { PhoneLabel() },
            leadingIcon = { PhoneLeadingIcon() },
            trailingIcon = { PhoneTrailingIcon(viewModel, launchDirectContactPicker, phoneState) },
            singleLine = true,
            shape = androidx.compose.foundation.shape.RoundedCornerShape(14.dp),
            keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            keyboardActions = remember(focusManager) {
                // Keyed on focusManager, so these actions are rebuilt only when the focus manager
                // changes.
                KeyboardActions(
                    onDone = { focusManager.clearFocus() }
                )
            },
            modifier = Modifier.fillMaxWidth()
        )
        
        // Any expand request toggles the current state
        val expandedMenuState = expandedState
        // Remembered without keys, so the lambda keeps the expandedState from the first
        // composition, and the caller must pass the same MutableState object every time.
        val onExpandedChange: (Boolean) -> Unit = remember {
            {
                // The value the box requests is ignored and the current one is negated instead,
                // e.g. true becomes false.
                setExpandedValue(
                    expandedState = expandedMenuState,
                    expanded = !expandedValue(expandedMenuState)
                )
            }
        }
        ExposedDropdownMenuBox(
            expanded = expandedValue(expandedState),
            onExpandedChange = onExpandedChange
        ) {
            // Gets the same expandedState, so the menu reads and writes the flag the box displays.
            ContactSectionMenu(
                sectionsState = sectionsState,
                selectedSectionIdState = selectedSectionIdState,
                expandedState = expandedState,
                viewModel = viewModel
            )
        }
    }
}
