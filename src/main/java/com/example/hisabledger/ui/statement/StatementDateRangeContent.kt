/*
 * Lays out a statement's start and end date fields side by side, with an error line below them
 * when the range is marked invalid. The class holds state passed in by its caller. Tapping a field
 * only sets the matching caller-owned flag to true, so opening a picker and resetting the flag are
 * up to whoever reads that flag. The displayed dates and format are read from the State objects
 * each time the content recomposes.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R

/**
 * isDateRangeValid is a plain Boolean fixed at construction, so the error line changes only when a
 * new instance is built; the other parameters are State objects read during composition.
 */
class StatementDateRangeContent(
    private val isDateRangeValid: Boolean,
    private val uiState: State<CreateStatementUiState>,
    private val showStartDatePicker: MutableState<Boolean>,
    private val dateFormatPreference: State<String>,
    private val showEndDatePicker: MutableState<Boolean>
) {
    /**
     * As an extension on AnimatedVisibilityScope, Content can only be called inside an
     * AnimatedVisibility content block, though its body never uses the scope.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both fields take weight 1f, so each gets half of the row width left after the 10
                // dp gap.
                DateTextField(
                    label = stringResource(R.string.from_date),
                    value = uiState.value.startDate,
                    onClick = { showStartDatePicker.value = true },
                    modifier = Modifier.weight(1f),
                    dateFormatPreference = dateFormatPreference.value
                )
                DateTextField(
                    label = stringResource(R.string.to_date),
                    value = uiState.value.endDate,
                    onClick = { showEndDatePicker.value = true },
                    modifier = Modifier.weight(1f),
                    dateFormatPreference = dateFormatPreference.value
                )
            }
            // This class never compares the two dates itself; the message appears only when the
            // caller passes false.
            if (!isDateRangeValid) {
                Text(
                    text = "تاريخ النهاية يجب أن يكون بعد تاريخ البداية أو يساويه",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
