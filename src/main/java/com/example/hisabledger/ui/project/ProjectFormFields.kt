/*
 * Small form pieces shared by the project dialogs: a labelled choice behind a button and its
 * menu, the contact choice with its quick add, the phase choice and the dialog frame.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.project.PhaseCostSummary

/** Shows "label: chosen text"; a click opens the options, keyed by their first value. */
@Composable
internal fun ChoiceField(label: String, options: List<Pair<String, String>>, selected: String, onSelect: (String) -> Unit) {
    var open by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label: ${options.firstOrNull { it.first == selected }?.second ?: "—"}")
        }
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            options.forEach { (key, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = { onSelect(key); open = false })
            }
        }
    }
}

/** Picks a contact by id; a typed name can be added as a new contact and is then chosen. */
@Composable
internal fun ContactField(label: String, contacts: List<Contact>, contactId: MutableState<String>, viewModel: ProjectDetailsViewModel) {
    var newName by remember { mutableStateOf("") }
    ChoiceField(label, contacts.map { it.id to it.name }, contactId.value) { contactId.value = it }
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(newName, { newName = it }, label = { Text(stringResource(R.string.name)) }, singleLine = true, modifier = Modifier.weight(1f))
        TextButton(enabled = newName.isNotBlank(), onClick = {
            viewModel.quickAddContact(newName, "") { contactId.value = it.id }
            newName = ""
        }) { Text(stringResource(R.string.quick_add_contact)) }
    }
}

/** Picks a phase by id, 0 meaning none. */
@Composable
internal fun PhaseField(phases: List<PhaseCostSummary>, phaseId: MutableState<Long>) {
    if (phases.isEmpty()) return
    ChoiceField(
        stringResource(R.string.phase_label),
        listOf("0" to "—") + phases.map { it.phaseId.toString() to it.phaseName },
        phaseId.value.toString()
    ) { phaseId.value = it.toLong() }
}

@Composable
internal fun TextInput(label: Int, state: MutableState<String>) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(stringResource(label)) }, singleLine = true, modifier = Modifier.fillMaxWidth())

/** A dialog of fields with its own confirm button and a cancel button. */
@Composable
internal fun FormDialog(title: String, onDismiss: () -> Unit, confirm: @Composable () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp), content = content) },
        confirmButton = confirm,
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
