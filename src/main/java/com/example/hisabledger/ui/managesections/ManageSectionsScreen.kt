/*
 * The "sections" route: each section as a card with its contact count and net, add, rename and
 * delete; a long press starts selecting sections to delete together; a tapped section opens its details with its contacts, each of which can be moved into
 * another section. The main tabs' bottom navigation stays below.
 */
package com.example.hisabledger.ui.managesections

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DriveFileMove
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.ui.home.HomeBottomNavigation
import com.example.hisabledger.util.formatAmount

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ManageSectionsScreen(navController: NavController, viewModel: ManageSectionsViewModel = hiltViewModel()) {
    val cards by viewModel.sectionCards.collectAsState()
    val sections by viewModel.sections.collectAsState()
    val details by viewModel.openedSectionDetails.collectAsState()
    val snackbar = remember { SnackbarHostState() }
    // null: closed; a Section with id 0: a new section; any other: renaming that section.
    var editing by remember { mutableStateOf<Section?>(null) }
    var deleting by remember { mutableStateOf<List<Section>>(emptyList()) }
    var selected by remember { mutableStateOf(setOf<Long>()) }
    LaunchedEffect(viewModel) { viewModel.uiMessage.collect { snackbar.showSnackbar(it) } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(details?.section?.name ?: stringResource(R.string.sections)) },
                navigationIcon = {
                    if (details != null) IconButton(onClick = viewModel::closeSection) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    } else if (selected.isNotEmpty()) IconButton(onClick = { selected = emptySet() }) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.deselect_all))
                    }
                },
                actions = {
                    if (details == null && selected.isNotEmpty()) IconButton(onClick = { deleting = cards.map { it.section }.filter { it.id in selected } }) {
                        Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                    }
                }
            )
        },
        floatingActionButton = {
            if (details == null) FloatingActionButton(onClick = { editing = Section(0, "", "folder") }) {
                Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add))
            }
        },
        bottomBar = { HomeBottomNavigation(navController) },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        val opened = details
        LazyColumn(Modifier.padding(padding)) {
            if (opened == null) {
                items(cards, key = { it.section.id }) { card ->
                    val id = card.section.id
                    val toggle = { selected = if (id in selected) selected - id else selected + id }
                    Card(Modifier.fillMaxWidth().padding(8.dp).combinedClickable(
                        onClick = { if (selected.isEmpty()) viewModel.openSection(id) else toggle() },
                        onLongClick = toggle
                    )) {
                        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(card.section.name, fontWeight = FontWeight.Bold)
                                Text("${stringResource(R.string.contacts)}: ${card.contactCount}")
                                Text("${stringResource(R.string.net_balance)}: ${card.netBalance.formatAmount()}")
                            }
                            if (selected.isNotEmpty()) {
                                Checkbox(checked = id in selected, onCheckedChange = { toggle() })
                            } else {
                                IconButton(onClick = { editing = card.section }) {
                                    Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit))
                                }
                                IconButton(onClick = { deleting = listOf(card.section) }) {
                                    Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
                                }
                            }
                        }
                    }
                }
            } else {
                item { Text("${stringResource(R.string.net_balance)}: ${opened.netBalance.formatAmount()} ${opened.currency}", Modifier.padding(12.dp)) }
                items(opened.contacts, key = { it.contact.id }) { summary ->
                    var menu by remember { mutableStateOf(false) }
                    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(summary.contact.name, Modifier.weight(1f))
                        Box {
                            IconButton(onClick = { menu = true }) {
                                Icon(Icons.Default.DriveFileMove, contentDescription = stringResource(R.string.section))
                            }
                            DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                                sections.filter { it.id != opened.section.id }.forEach { target ->
                                    DropdownMenuItem(text = { Text(target.name) }, onClick = {
                                        menu = false
                                        viewModel.moveContactToSection(summary.contact, target)
                                    })
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    editing?.let { section ->
        var name by remember(section) { mutableStateOf(section.name) }
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text(stringResource(R.string.section)) },
            text = { OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text(stringResource(R.string.name)) }) },
            confirmButton = {
                TextButton(onClick = {
                    if (section.id == 0L) viewModel.onAddSection(name, section.icon) else viewModel.onUpdateSection(section.copy(name = name))
                    editing = null
                }) { Text(stringResource(R.string.save)) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
    if (deleting.isNotEmpty()) {
        AlertDialog(
            onDismissRequest = { deleting = emptyList() },
            title = { Text(stringResource(R.string.delete_section_title)) },
            text = { Text(deleting.joinToString { it.name }) },
            confirmButton = {
                TextButton(onClick = {
                    if (deleting.size == 1) viewModel.onDeleteSection(deleting[0]) else viewModel.onDeleteMultipleSections(deleting)
                    deleting = emptyList()
                    selected = emptySet()
                }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { deleting = emptyList() }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
