/*
 * The contact's ledger on its route ("contact_details/{contactId}"): a top bar with back, edit
 * contact and statement actions, ContactDetailsScreenContent with the month groups, a button to
 * add a transaction, the settle-balance dialog and the options of a tapped transaction (edit or
 * delete). The view model's messages show as snackbars.
 */
package com.example.hisabledger.ui.contactdetails

import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.ledger.balanceSide
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.ui.components.initializeDefaultExpandedMonths
import com.example.hisabledger.ui.home.Screens
import com.example.hisabledger.ui.settings.BackNavigationIcon

/**
 * Every view model flow is collected here as a State holder, and most are passed on unread to
 * ContactDetailsScreenContent, which reads them itself. The dialog flags, screenshot mode,
 * expanded months and selected transaction are remembered here. The content writes them through
 * the MutableState objects it receives, and the two dialogs at the end of this function read them
 * back. ContactDetailsScreenContent returns a function of the scaffold padding, which is called
 * inside the Scaffold body.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactDetailsScreen(navController: NavController, viewModel: ContactDetailsViewModel = hiltViewModel()) {
    val contact = viewModel.contact.collectAsState()
    val section = viewModel.section.collectAsState()
    val selectedCurrency = viewModel.selectedCurrency.collectAsState()
    val supportedCurrencies = viewModel.supportedCurrencies.collectAsState()
    val balance = viewModel.balance.collectAsState()
    val monthGroups = viewModel.monthGroups.collectAsState()
    val customLabels = viewModel.customLabels.collectAsState()
    val saleIds = viewModel.saleIdByTransactionId.collectAsState()
    val saleInfo = viewModel.saleInfoByTransactionId.collectAsState()
    val selectedTab = viewModel.selectedTab.collectAsState()
    val tabCounts = viewModel.tabCounts.collectAsState()
    // showSettle and showOptions are switched on from inside ContactDetailsScreenContent and
    // switched off by the dialogs below. This screen never sets either to true itself.
    val showSettle = remember { mutableStateOf(false) }
    val screenshotMode = remember { mutableStateOf(false) }
    // Maps a month key to its expanded flag. A key that is missing counts as collapsed when
    // allExpanded is worked out below.
    val expandedMonths = remember { mutableStateMapOf<String, Boolean>() }
    val selectedTransaction = remember { mutableStateOf<Transaction?>(null) }
    val showOptions = remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    // Keyed on viewModel, so one collector runs for the life of this view model. showSnackbar
    // suspends until the snackbar is gone, so messages show one at a time in the order they
    // arrive.
    LaunchedEffect(viewModel) { viewModel.uiMessage.collect { snackbar.showSnackbar(it) } }
    // Runs again each time the month groups change, so the defaults are applied to the new groups
    // in the same map the content toggles.
    LaunchedEffect(monthGroups.value) { initializeDefaultExpandedMonths(monthGroups.value, expandedMonths) }

    // contactId stays null until the contact has loaded. The edit, statement and add actions are
    // left out of the bars until then.
    val contactId = contact.value?.id
    // Null on the first showing (init loads the contact); set when the ledger shows again after an edit.
    LaunchedEffect(Unit) { contactId?.let(viewModel::reloadContact) }
    // balance maps a currency code to its amount, and a currency with no entry counts as 0.0.
    // Example: with {USD 50.0, EUR 0.0, SAR -20.0} and USD selected, current is 50.0 and others is
    // [(SAR, -20.0)]. EUR is dropped because its balance is zero.
    val current = balance.value[selectedCurrency.value] ?: 0.0
    val others = balance.value.filterKeys { it != selectedCurrency.value }.filterValues { it != 0.0 }.toList()
    // The isNotEmpty check matters because all() on an empty list is true. Without it, a ledger
    // with no months would read as fully expanded. Otherwise the value is true only when every
    // group's key maps to true.
    val allExpanded = monthGroups.value.isNotEmpty() && monthGroups.value.all { expandedMonths[it.monthKey] == true }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(contact.value?.name.orEmpty()) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    if (contactId != null) {
                        // The edit route is built by Screens.AddEditContact from the loaded
                        // contact's id.
                        IconButton(onClick = { navController.navigate(Screens.AddEditContact.createRoute(contactId)) }) {
                            Icon(Icons.Default.Edit, contentDescription = stringResource(R.string.edit_contact))
                        }
                        // The statement route is assembled by hand from the same id.
                        IconButton(onClick = { navController.navigate("create_statement_screen/$contactId") }) {
                            Icon(Icons.AutoMirrored.Filled.ReceiptLong, contentDescription = stringResource(R.string.account_statement))
                        }
                    }
                }
            )
        },
        floatingActionButton = {
            if (contactId != null) {
                // Only contactId is passed, so the form opens without a transaction. The options
                // dialog below adds transactionId to edit an existing one.
                FloatingActionButton(onClick = { navController.navigate("add_edit_transaction?contactId=$contactId") }) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(R.string.add_transaction))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) }
    ) { padding ->
        ContactDetailsScreenContent(
            currentBalance = current,
            balanceSide = balanceSide(current),
            otherBalances = others,
            viewModel = viewModel,
            monthGroups = monthGroups,
            customLabels = customLabels,
            onNavigateToRecurringDetail = { navController.navigate("recurring_detail/$it") },
            saleIdByTransactionId = saleIds,
            saleInfoByTransactionId = saleInfo,
            onNavigateToSaleInvoice = { navController.navigate("sale_invoice/$it") },
            contact = contact,
            section = section,
            selectedCurrency = selectedCurrency,
            supportedCurrencies = supportedCurrencies,
            showSettleBalanceDialog = showSettle,
            isScreenshotMode = screenshotMode,
            allMonthsExpanded = allExpanded,
            selectedTab = selectedTab,
            tabCounts = tabCounts,
            expandedMonths = expandedMonths,
            selectedTransaction = selectedTransaction,
            showTransactionOptionsSheet = showOptions
        )(padding)
    }

    // Confirm sends only the selected currency code to settleBalance and then closes the dialog.
    // The amount shown in the text is not passed along.
    if (showSettle.value) {
        AlertDialog(
            onDismissRequest = { showSettle.value = false },
            title = { Text("تصفية الحساب") },
            text = { Text("${stringResource(R.string.balance)}: $current ${selectedCurrency.value}") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.settleBalance(selectedCurrency.value)
                    showSettle.value = false
                }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton(onClick = { showSettle.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }

    // Copied into a local so the null check below smart-casts it. The button lambdas also capture
    // the transaction that was selected when the dialog was drawn.
    val tx = selectedTransaction.value
    // Both conditions are needed, because showOptions alone would open the dialog with no
    // transaction. Closing the dialog only resets showOptions and leaves selectedTransaction as it
    // was.
    if (showOptions.value && tx != null) {
        AlertDialog(
            onDismissRequest = { showOptions.value = false },
            title = { Text(stringResource(R.string.transaction_options)) },
            text = {
                Column {
                    // The dialog is closed before navigating. The edit route takes its contactId
                    // and id from the transaction itself, not from the screen's contact.
                    TextButton(onClick = {
                        showOptions.value = false
                        navController.navigate("add_edit_transaction?contactId=${tx.contactId}&transactionId=${tx.id}")
                    }) { Text(stringResource(R.string.edit_transaction)) }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.deleteTransaction(tx)
                    showOptions.value = false
                }) { Text(stringResource(R.string.delete_transaction)) }
            },
            dismissButton = { TextButton(onClick = { showOptions.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
