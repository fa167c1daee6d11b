/*
 * Renders the bottom area of the statement-creation screen: a one-line summary of the chosen
 * contacts, currency and period, and the button that starts the report. All values come from the
 * passed UI state and the caller's range label. The composable holds no state of its own. On
 * click, it flattens the state into ten arguments and hands them to
 * onNavigateToStatementReport.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * الجزء السفلي من شاشة إنشاء الكشف: ملخص العملاء المختارين والعملة والفترة، وزر إنشاء كشف الحساب.
 */
@Composable
fun CreateStatementScreenContent(
    uiState: CreateStatementUiState,
    activeRangeLabel: String,
    canCreateStatement: Boolean,
    onNavigateToStatementReport: (String?, Long?, Long?, String, String, String?, String, String, Boolean, Boolean) -> Unit
) {
    val selectedCurrency = uiState.selectedCurrency
    val selectedContacts = uiState.selectedContacts

    Column(
        modifier = Modifier.fillMaxWidth()
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
                // A faint divider separates this area from the content above it.
                HorizontalDivider(
            thickness = 0.6.dp,
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // With no contacts selected, a prompt is shown instead of the summary. Otherwise,
            // three contacts give "3 عميل • currency • range label". The text is cut to one line
            // with an ellipsis.
            Text(
                text = if (selectedContacts.isEmpty()) "اختر عميلاً واحداً على الأقل لإنشاء كشف الحساب"
                else "${selectedContacts.size} عميل • $selectedCurrency • $activeRangeLabel",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )

            // The button is enabled only when canCreateStatement is true. On click, contact ids
            // are joined with commas, so ids a and b become "a,b". An unset start or end date is
            // sent as -1L, and a missing logo as an empty string. Company name, logo URI and
            // header texts are percent-encoded with Uri.encode, so spaces, Arabic letters and
            // separators pass intact as arguments.
            Button(
                onClick = {
                    val contactIds = uiState.selectedContacts.joinToString(",") { it.id }
                    val logoUriStr = uiState.companyLogoUri?.toString()?.let { Uri.encode(it) } ?: ""
                    onNavigateToStatementReport(
                        contactIds,
                        uiState.startDate ?: -1L,
                        uiState.endDate ?: -1L,
                        uiState.selectedCurrency,
                        Uri.encode(uiState.companyName),
                        logoUriStr,
                        Uri.encode(uiState.headerLeftText),
                        Uri.encode(uiState.headerRightText),
                        uiState.showTransactionDetails,
                        uiState.includeTransactionNotes
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = canCreateStatement,
                shape = RoundedCornerShape(14.dp)
            ) {
                Text("إنشاء كشف الحساب")
            }
        }
    }
}
