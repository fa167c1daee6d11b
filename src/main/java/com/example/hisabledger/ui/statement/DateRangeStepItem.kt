/*
 * Renders the date range step as a card holding a horizontally scrolling row of filter chips, one
 * per StatementDateRange entry, followed by the start and end date details. Tapping a chip sends
 * that range to viewModel.onDateRangeSelected, and the chip equal to uiState's selectedDateRange
 * is drawn selected with a check icon. The validity flag, picker flags and date format preference
 * are passed straight through to DateRangeDetails, which is shown for every range except ALL_TIME.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R

/** Date range step of the create-statement screen: choose a preset range or custom dates. */
internal class DateRangeStepItem(
    val viewModel: CreateStatementViewModel,
    val uiState: State<CreateStatementUiState>,
    val isDateRangeValid: Boolean,
    val showStartDatePicker: MutableState<Boolean>,
    val dateFormatPreference: State<String>,
    val showEndDatePicker: MutableState<Boolean>,
) {
    /**
     * This is an extension on LazyItemScope, so it can only be called from inside a lazy list
     * item, although the body never uses the receiver.
     */
    @Composable
    fun LazyItemScope.Content() {
                // Title and subtitle are fixed literals, while the chip labels below come from
                // string resources.
                StatementStepCard(
                    icon = Icons.Default.CalendarMonth,
                    title = "الفترة الزمنية",
                    subtitle = "اختر فترة سريعة أو حدد تاريخاً مخصصاً"
                ) {
                    // horizontalScroll lets the ten chips run past the screen width instead of
                    // being squeezed, with 8dp between neighbours.
                    Row(modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        // The loop follows the enum's declaration order, so TODAY is always the
                        // first chip and CUSTOM the last.
                        for (range in StatementDateRange.entries) {
                            // The when covers every enum value and has no else branch, so a new
                            // StatementDateRange value will not build until it gets a label here.
                            val label = when (range) {
                                StatementDateRange.TODAY -> stringResource(R.string.date_range_today)
                                StatementDateRange.YESTERDAY -> stringResource(R.string.date_range_yesterday)
                                StatementDateRange.THIS_WEEK -> stringResource(R.string.date_range_this_week)
                                StatementDateRange.LAST_WEEK -> stringResource(R.string.date_range_last_week)
                                StatementDateRange.THIS_MONTH -> stringResource(R.string.date_range_this_month)
                                StatementDateRange.LAST_MONTH -> stringResource(R.string.date_range_last_month)
                                StatementDateRange.THIS_YEAR -> stringResource(R.string.date_range_this_year)
                                StatementDateRange.LAST_YEAR -> stringResource(R.string.date_range_last_year)
                                StatementDateRange.ALL_TIME -> stringResource(R.string.date_range_all_time)
                                StatementDateRange.CUSTOM -> stringResource(R.string.date_range_custom)
                            }
                            // Reading uiState.value subscribes this composable to state changes,
                            // so a new selection recomposes the row and moves the highlight.
                            val selected = uiState.value.selectedDateRange == range
                            // Keying remember on viewModel and range keeps the same lambda
                            // instance across recompositions, so FilterChip does not receive a
                            // fresh onClick every time the selection changes.
                            val onClick = remember(viewModel, range) { { viewModel.onDateRangeSelected(range) } }
                            // The check icon uses the same test as selected. For example, with
                            // THIS_MONTH chosen, only that chip gets both the selected style and
                            // the 16dp check.
                            FilterChip(
                                selected = selected,
                                onClick = onClick,
                                label = { Text(label) },
                                leadingIcon = if (uiState.value.selectedDateRange == range) { { Icon(Icons.Default.Check, null, Modifier.size(16.dp)) } } else null
                            )
                        }
                    }

                    // Start/end date inputs are hidden only for ALL_TIME
                    AnimatedVisibility(
                        visible = uiState.value.selectedDateRange != StatementDateRange.ALL_TIME,
                    ) {
                        // The picker flags arrive as MutableState, so this composable can open
                        // either picker by writing to them. uiState and dateFormatPreference are
                        // read-only State, and viewModel is not passed at all.
                        with(StatementDateRangeContent(
                            isDateRangeValid = isDateRangeValid,
                            uiState = uiState,
                            showStartDatePicker = showStartDatePicker,
                            dateFormatPreference = dateFormatPreference,
                            showEndDatePicker = showEndDatePicker
                        )) { Content() }
                    }
                }
            
    }
}
