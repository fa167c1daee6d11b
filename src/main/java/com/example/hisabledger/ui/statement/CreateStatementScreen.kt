/*
 * The create-statement screen ("create_statement_screen/{contactId}"): the card with the contacts,
 * currency and branding, the date range step, the start and end date pickers, and at the bottom
 * CreateStatementScreenContent, whose values open the statement report under the keys
 * StatementReportViewModel reads.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatDate
import java.util.Calendar
import java.util.TimeZone

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateStatementScreen(navController: NavController, viewModel: CreateStatementViewModel = hiltViewModel()) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val dateFormatPreference = viewModel.dateFormatPreference.collectAsStateWithLifecycle()
    val showCustomizeOptions = rememberSaveable { mutableStateOf(false) }
    val showStartDatePicker = remember { mutableStateOf(false) }
    val showEndDatePicker = remember { mutableStateOf(false) }
    val state = uiState.value
    val isDateRangeValid = state.startDate == null || state.endDate == null || state.startDate <= state.endDate
    val canCreateStatement = state.selectedContacts.isNotEmpty() && state.startDate != null && state.endDate != null && isDateRangeValid
    val activeRangeLabel = if (state.selectedDateRange == StatementDateRange.ALL_TIME) stringResource(R.string.date_range_all_time)
        else listOfNotNull(state.startDate, state.endDate).joinToString(" - ") { formatDate(it, dateFormatPreference.value) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.create_statement_title)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        },
        bottomBar = {
            CreateStatementScreenContent(state, activeRangeLabel, canCreateStatement) { contactIds, start, end, currency, companyName, logoUri, headerLeft, headerRight, details, notes ->
                navController.navigate(
                    "statement_report_screen?contactIds=$contactIds&startDate=$start&endDate=$end&currency=$currency" +
                        "&companyName=$companyName&companyLogoUri=$logoUri&headerLeftText=$headerLeft&headerRightText=$headerRight" +
                        "&showTransactionDetails=$details&includeTransactionNotes=$notes"
                )
            }
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item { CreateStatementCard(showCustomizeOptions, viewModel, uiState) }
            item {
                with(DateRangeStepItem(viewModel, uiState, isDateRangeValid, showStartDatePicker, dateFormatPreference, showEndDatePicker)) { Content() }
            }
        }
    }

    if (showStartDatePicker.value) StatementDatePicker(state.startDate, showStartDatePicker, viewModel::onStartDateSelected)
    if (showEndDatePicker.value) StatementDatePicker(state.endDate, showEndDatePicker, viewModel::onEndDateSelected)
}

/** The picker works in UTC days; the picked day goes to the ViewModel as local midnight. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StatementDatePicker(initial: Long?, shown: MutableState<Boolean>, onSelected: (Long) -> Unit) {
    val pickerState = rememberDatePickerState(initialSelectedDateMillis = initial?.let { localToUtcDay(it) })
    DatePickerDialog(
        onDismissRequest = { shown.value = false },
        confirmButton = {
            TextButton(onClick = {
                pickerState.selectedDateMillis?.let { onSelected(utcToLocalDay(it)) }
                shown.value = false
            }) { Text(stringResource(R.string.confirm)) }
        },
        dismissButton = { TextButton(onClick = { shown.value = false }) { Text(stringResource(R.string.cancel)) } }
    ) { DatePicker(state = pickerState) }
}

private fun moveDay(millis: Long, from: TimeZone, to: TimeZone): Long {
    val source = Calendar.getInstance(from).apply { timeInMillis = millis }
    return Calendar.getInstance(to).apply {
        clear()
        set(source.get(Calendar.YEAR), source.get(Calendar.MONTH), source.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}

private fun utcToLocalDay(millis: Long) = moveDay(millis, TimeZone.getTimeZone("UTC"), TimeZone.getDefault())
private fun localToUtcDay(millis: Long) = moveDay(millis, TimeZone.getDefault(), TimeZone.getTimeZone("UTC"))
