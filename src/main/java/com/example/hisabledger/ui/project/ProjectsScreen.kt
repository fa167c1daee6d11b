/*
 * The projects list: search, each project with its budget progress, a dialog to create one (name,
 * budget, currency, description) and a confirmed delete. A project opens its details.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.parseAmount

/**
 * Lists the projects from ProjectsViewModel with a search field, creates a project through a
 * dialog, deletes one after a confirmation, and opens a project's details on tap. ProjectsScreen
 * collects projectItems and searchQuery from the view model and keeps two pieces of local state,
 * the creating flag and the pending delete, which decide which dialog is drawn over the list.
 * ProjectCard renders one item's budget, executed cost and consumption. NewProjectDialog gathers
 * the fields and hands them to createProject, and ConfirmDeleteDialog runs a stored delete only
 * after its confirm button is pressed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectsScreen(navController: NavController, viewModel: ProjectsViewModel = hiltViewModel()) {
    // Both flows are collected as Compose state, so any new list or query from the view model
    // recomposes the screen.
    val items by viewModel.projectItems.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    // creating shows NewProjectDialog and a non-null pendingDelete shows ConfirmDeleteDialog; the
    // two are independent, and remember keeps them across recompositions only while the screen
    // stays in composition.
    var creating by remember { mutableStateOf(false) }
    var pendingDelete by remember { mutableStateOf<PendingDelete?>(null) }
    // A project's records change no project row, so the totals are computed again each time the list shows.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.projects)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = { creating = true }) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.new_project))
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp)) {
            // The field's value comes back from the view model's searchQuery rather than from
            // local state, so each keystroke goes through onSearchQueryChange before it appears.
            OutlinedTextField(
                value = query,
                onValueChange = viewModel::onSearchQueryChange,
                label = { Text(stringResource(R.string.search)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                // Project ids are the item keys, so rows keep their state when the list changes
                // order; LazyColumn requires these keys to be unique.
                items(items, key = { it.project.id }) { item ->
                    val deleteTitle = stringResource(R.string.delete)
                    ProjectCard(
                        item = item,
                        onOpen = { navController.navigate("project_details/${item.project.id}") },
                        onDelete = {
                            pendingDelete = PendingDelete(deleteTitle, item.project.name) {
                                viewModel.deleteProject(item.project.id)
                            }
                        }
                    )
                }
            }
        }
    }

    if (creating) {
        // The dialog's remembered fields leave composition when creating turns false, so reopening
        // it starts with empty inputs.
        NewProjectDialog(viewModel, onDismiss = { creating = false })
    }
    // Clearing pendingDelete on close removes the dialog; if confirm was pressed, the delete has
    // already run by then.
    pendingDelete?.let { ConfirmDeleteDialog(it) { pendingDelete = null } }
}

@Composable
private fun ProjectCard(item: ProjectItemUi, onOpen: () -> Unit, onDelete: () -> Unit) {
    val project = item.project
    // Converts the percentage to a 0..1 fraction for the bar and clamps it: 45.0 gives 0.45, 150.0
    // gives 1.0 and a negative value gives 0.0.
    val consumed = (item.summary.budgetConsumptionPercentage / 100.0).toFloat().coerceIn(0f, 1f)
    Card(Modifier.fillMaxWidth().clickable(onClick = onOpen)) {
        Column(Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(project.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                IconButton(onClick = onDelete) {
                    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                }
            }
            Text("${stringResource(R.string.project_budget)}: ${formatAmount(project.budget)} ${project.currency}")
            Text("${stringResource(R.string.executed_cost)}: ${formatAmount(item.summary.totalExecutedCost)} ${project.currency}")
            LinearProgressIndicator(progress = ProgressValue(consumed), modifier = Modifier.fillMaxWidth().padding(top = 6.dp))
            // The text shows the unclamped percentage with one decimal, so an over-budget project
            // reads 150.0% while its bar is full.
            Text(
                "${stringResource(R.string.budget_consumption)}: ${"%.1f".format(item.summary.budgetConsumptionPercentage)}%",
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
private fun NewProjectDialog(viewModel: ProjectsViewModel, onDismiss: () -> Unit) {
    val currencies by viewModel.currencies.collectAsState()
    val defaultCurrency by viewModel.defaultCurrency.collectAsState()
    var name by remember { mutableStateOf("") }
    var budget by remember { mutableStateOf("") }
    // Blank until a currency is picked; the choice below then displays defaultCurrency, but this
    // variable, which is what createProject receives, stays blank.
    var currency by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    // Confirm is enabled only for a non-blank name; it passes the budget as parseAmount's result,
    // or 0.0 when that returns null, and a blank description as null. It also hands onDismiss to
    // createProject instead of calling it, so the click itself leaves the dialog open.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.new_project)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.project_name)) }, singleLine = true)
                OutlinedTextField(budget, { budget = it }, label = { Text(stringResource(R.string.project_budget)) }, singleLine = true)
                // With no currencies loaded, the menu offers only defaultCurrency; each code
                // serves as both key and label.
                ChoiceField(
                    label = stringResource(R.string.project_currency),
                    options = currencies.ifEmpty { listOf(defaultCurrency) }.map { it to it },
                    selected = currency.ifBlank { defaultCurrency },
                    onSelect = { currency = it }
                )
                OutlinedTextField(description, { description = it }, label = { Text(stringResource(R.string.project_description)) })
            }
        },
        confirmButton = {
            TextButton(
                enabled = name.isNotBlank(),
                onClick = {
                    viewModel.createProject(name, parseAmount(budget) ?: 0.0, currency, description.ifBlank { null }, onDismiss)
                }
            ) { Text(stringResource(R.string.create)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}

/** Asks before running a pending delete; either button closes it. */
@Composable
internal fun ConfirmDeleteDialog(pending: PendingDelete, onClose: () -> Unit) {
    // Confirm calls onConfirm before onClose, so the stored action runs before the caller clears
    // its pending state; dismissing outside the dialog only closes it.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(pending.title) },
        text = { Text(pending.message) },
        confirmButton = {
            TextButton(onClick = { pending.onConfirm(); onClose() }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = onClose) { Text(stringResource(R.string.cancel)) } }
    )
}
