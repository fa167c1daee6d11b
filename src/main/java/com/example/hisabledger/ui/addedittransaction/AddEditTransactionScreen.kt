/*
 * The form for recording or editing one transaction of a contact, or, in batch mode, a recurring
 * rule. Every field is read from AddEditTransactionViewModel and written back through its
 * on…Change setters; the screen keeps only which picker is open. Save messages arrive through
 * eventFlow: a message shows in the snackbar, a finished save goes back.
 */
package com.example.hisabledger.ui.addedittransaction

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddEditTransactionScreen(
    navController: NavController,
    viewModel: AddEditTransactionViewModel = hiltViewModel()
) {
    val amount by viewModel.amount.collectAsState()
    val description by viewModel.description.collectAsState()
    val type by viewModel.transactionType.collectAsState()
    val date by viewModel.date.collectAsState()
    val dueDate by viewModel.dueDate.collectAsState()
    val currency by viewModel.currency.collectAsState()
    val attachmentUri by viewModel.attachmentUri.collectAsState()
    val isEditing by viewModel.isEditing.collectAsState()
    val isBatchMode by viewModel.isBatchMode.collectAsState()
    val selectedContactId by viewModel.selectedContactId.collectAsState()
    val contacts by viewModel.contacts.collectAsState()
    val startDateIso by viewModel.startDateIso.collectAsState()
    val endDateIso by viewModel.endDateIso.collectAsState()
    val frequency by viewModel.frequency.collectAsState()
    val currencies by viewModel.currencies.collectAsState()
    val dateFormat by viewModel.dateFormatPreference.collectAsState()
    val customLabels by viewModel.customLabels.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pickAttachment = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch(Dispatchers.IO) { copyAttachment(context, uri, viewModel::onAttachmentSelected) }
    }

    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is UiEvent.ShowSnackbar -> snackbarHostState.showSnackbar(event.message)
                UiEvent.SaveTransaction -> navController.popBackStack()
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (isEditing) R.string.edit_transaction else R.string.add_transaction)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    // Several transactions at once take this screen's place on the back stack.
                    if (!isEditing) IconButton(onClick = {
                        navController.popBackStack()
                        navController.navigate("add_multiple_transactions" + selectedContactId?.let { "?contactId=$it" }.orEmpty())
                    }) {
                        Icon(Icons.AutoMirrored.Filled.PlaylistAdd, contentDescription = stringResource(R.string.add_multiple_transactions))
                    }
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            ChoiceField(
                label = stringResource(R.string.contact),
                value = contacts.find { it.id == selectedContactId }?.name ?: stringResource(R.string.select_contact),
                choices = contacts.map { it.id to it.name },
                onChoice = viewModel::onContactSelected
            )
            OutlinedTextField(
                value = amount,
                onValueChange = viewModel::onAmountChange,
                label = { Text(stringResource(R.string.amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            ModernTransactionTypeSelector(
                selectedType = type,
                onTypeSelected = viewModel::onTransactionTypeChange,
                customLabels = customLabels
            )
            OutlinedTextField(
                value = description,
                onValueChange = viewModel::onDescriptionChange,
                label = { Text(stringResource(R.string.description_optional)) },
                modifier = Modifier.fillMaxWidth()
            )
            ChoiceField(
                label = stringResource(R.string.currency),
                value = currency,
                choices = currencies.map { it to it },
                onChoice = viewModel::onCurrencyChange
            )
            if (!isBatchMode) {
                DateField(stringResource(R.string.date), date, dateFormat) { it?.let(viewModel::onDateChange) }
                DateField(stringResource(R.string.due_date_optional), dueDate, dateFormat, viewModel::onDueDateChange)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { pickAttachment.launch("image/*") }) {
                    Text(stringResource(if (attachmentUri == null) R.string.add_attachment else R.string.attachment_selected))
                }
                if (attachmentUri != null) {
                    TextButton(onClick = { viewModel.onAttachmentSelected(null) }) { Text(stringResource(R.string.delete_attachment)) }
                }
            }
            if (!isEditing) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.recurring_frequency), Modifier.weight(1f))
                    Switch(checked = isBatchMode, onCheckedChange = viewModel::onBatchModeChange)
                }
            }
            if (isBatchMode) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    listOf(
                        "daily" to R.string.recurring_daily,
                        "weekly" to R.string.recurring_weekly,
                        "monthly" to R.string.recurring_monthly
                    ).forEach { (freq, label) ->
                        FilterChip(
                            selected = frequency == freq,
                            onClick = { viewModel.onFrequencyChange(freq) },
                            label = { Text(stringResource(label)) }
                        )
                    }
                }
                OutlinedTextField(
                    value = startDateIso,
                    onValueChange = viewModel::onStartDateIsoChange,
                    label = { Text(stringResource(R.string.from_date)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                OutlinedTextField(
                    value = endDateIso.orEmpty(),
                    onValueChange = { viewModel.onEndDateIsoChange(it.ifBlank { null }) },
                    label = { Text(stringResource(R.string.to_date)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
            }
            Button(onClick = viewModel::saveTransaction, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(if (isBatchMode) R.string.save_batch_transactions else R.string.save_transaction))
            }
        }
    }
}

/** A read-only field that opens a menu of (key, label) choices. */
@Composable
internal fun ChoiceField(label: String, value: String, choices: List<Pair<String, String>>, onChoice: (String) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label: $value", Modifier.weight(1f))
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            choices.forEach { (key, text) ->
                DropdownMenuItem(text = { Text(text) }, onClick = { onChoice(key); expanded = false })
            }
        }
    }
}

/** A date shown in the chosen format; a tap opens the date picker. Null clears an optional date. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun DateField(label: String, millis: Long?, dateFormat: String, onPick: (Long?) -> Unit) {
    var open by remember { mutableStateOf(false) }
    OutlinedButton(onClick = { open = true }, modifier = Modifier.fillMaxWidth()) {
        Text("$label: ${millis?.let { formatDate(it, dateFormat) } ?: "—"}", Modifier.weight(1f))
    }
    if (open) {
        val state = rememberDatePickerState(initialSelectedDateMillis = millis)
        DatePickerDialog(
            onDismissRequest = { open = false },
            confirmButton = { TextButton(onClick = { onPick(state.selectedDateMillis); open = false }) { Text(stringResource(R.string.ok_button_text)) } },
            dismissButton = { TextButton(onClick = { open = false }) { Text(stringResource(R.string.cancel)) } }
        ) { DatePicker(state) }
    }
}
