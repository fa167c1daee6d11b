/*
 * One recurring rule: its contact, amount, dates and the amount accrued through today, a switch
 * that pauses or resumes it, its months with each scheduled day, and per day the choice between
 * the default amount, a custom amount, zero or skipping it (DayOverrideItem). The rule's title,
 * amount and end date are edited in a dialog; deleting it goes back.
 */
package com.example.hisabledger.ui.recurring

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.Occurrence
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.parseAmount

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecurringDetailScreen(
    navController: NavController,
    viewModel: RecurringDetailViewModel = hiltViewModel()
) {
    val rule by viewModel.rule.collectAsState()
    val contact by viewModel.contact.collectAsState()
    val batches by viewModel.batches.collectAsState()
    val accrued by viewModel.accruedAmount.collectAsState()
    var editing by remember { mutableStateOf(false) }
    var confirmDelete by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(rule?.title.orEmpty()) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    IconButton(onClick = { editing = true }) {
                        Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit_recurring_rule))
                    }
                    IconButton(onClick = { confirmDelete = true }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                }
            )
        }
    ) { padding ->
        val r = rule ?: return@Scaffold
        LazyColumn(
            Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item(key = "header") {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(contact?.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                    Text("${r.amountDefault.formatAmount()} ${r.currency} · ${r.frequency}")
                    Text("${r.startDate} → ${r.endDate ?: "مستمر"}", style = MaterialTheme.typography.bodySmall)
                    Text(
                        "${stringResource(R.string.total)}: ${accrued.formatAmount()} ${r.currency}",
                        fontWeight = FontWeight.Bold
                    )
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(stringResource(if (r.active) R.string.active else R.string.paused), Modifier.weight(1f))
                        Switch(checked = r.active, onCheckedChange = { viewModel.toggleActive() })
                    }
                }
            }
            items(batches, key = { it.monthKey }) { batch ->
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(12.dp)) {
                        Text(
                            "${batch.monthKey} · ${batch.takenCount} · ${batch.totalAmount.formatAmount()} ${batch.currency}",
                            fontWeight = FontWeight.Bold
                        )
                        batch.occurrences.forEach { occ ->
                            OccurrenceRow(occ) { kind, amount -> viewModel.saveDayChoice(occ.date, kind, amount, occ.note) }
                        }
                    }
                }
            }
        }
        if (editing) EditRuleDialog(r, onDismiss = { editing = false }) { title, amount, endDate ->
            viewModel.updateRuleMetadata(title, amount, endDate) { editing = false }
        }
        if (confirmDelete) {
            AlertDialog(
                onDismissRequest = { confirmDelete = false },
                title = { Text(stringResource(R.string.delete)) },
                confirmButton = {
                    TextButton(onClick = { confirmDelete = false; viewModel.deleteRule { navController.popBackStack() } }) {
                        Text(stringResource(R.string.delete))
                    }
                },
                dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.cancel)) } }
            )
        }
    }
}

/** One scheduled day; a tap opens its choices (default, custom amount, zero, skipped). */
@Composable
private fun OccurrenceRow(occ: Occurrence, onChoice: (kind: String, amount: Double?) -> Unit) {
    var menu by remember { mutableStateOf(false) }
    var customAmount by remember { mutableStateOf<String?>(null) }
    val kindLabel = when (occ.kind) {
        "custom" -> R.string.tx_occ_custom
        "zero" -> R.string.tx_occ_zero
        "skipped" -> R.string.tx_occ_skipped
        else -> R.string.tx_occ_recorded
    }
    Box {
        Row(Modifier.fillMaxWidth().clickable { menu = true }.padding(vertical = 6.dp)) {
            Text(occ.date, Modifier.weight(1f))
            Text("${occ.amount.formatAmount()} · ${stringResource(kindLabel)}")
        }
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            DropdownMenuItem(text = { Text(stringResource(R.string.tx_occ_recorded)) }, onClick = { menu = false; onChoice("default", null) })
            DropdownMenuItem(text = { Text(stringResource(R.string.tx_occ_custom)) }, onClick = { menu = false; customAmount = "" })
            DropdownMenuItem(text = { Text(stringResource(R.string.tx_occ_zero)) }, onClick = { menu = false; onChoice("zero", null) })
            DropdownMenuItem(text = { Text(stringResource(R.string.tx_occ_skipped)) }, onClick = { menu = false; onChoice("excluded", null) })
        }
    }
    customAmount?.let { text ->
        AlertDialog(
            onDismissRequest = { customAmount = null },
            text = {
                OutlinedTextField(
                    value = text,
                    onValueChange = { customAmount = it },
                    label = { Text(stringResource(R.string.amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
            },
            confirmButton = {
                TextButton(onClick = { parseAmount(text)?.let { customAmount = null; onChoice("custom", it) } }) { Text(stringResource(R.string.save)) }
            }
        )
    }
}

@Composable
private fun EditRuleDialog(rule: RecurringRule, onDismiss: () -> Unit, onSave: (String, Double, String?) -> Unit) {
    var title by remember { mutableStateOf(rule.title) }
    var amount by remember { mutableStateOf(rule.amountDefault.toString()) }
    var endDate by remember { mutableStateOf(rule.endDate.orEmpty()) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.edit_recurring_rule)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(title, { title = it }, label = { Text(stringResource(R.string.description)) })
                OutlinedTextField(
                    amount, { amount = it }, label = { Text(stringResource(R.string.amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                )
                OutlinedTextField(endDate, { endDate = it }, label = { Text(stringResource(R.string.to_date)) })
            }
        },
        confirmButton = {
            TextButton(onClick = {
                parseAmount(amount)?.let { onSave(title, it, endDate.ifBlank { null }) }
            }) { Text(stringResource(R.string.save)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
