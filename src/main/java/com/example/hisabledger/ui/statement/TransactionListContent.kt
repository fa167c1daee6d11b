/*
 * Renders a statement as one column clipped to rounded corners. It shows an optional header, an
 * opening-balance row and one row per transaction, then always a summary. The ContactStatement
 * supplies both the rows and the summary. Labels, the notes flag and the date pattern are passed
 * unchanged to every TransactionListItem.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.example.hisabledger.domain.model.ContactStatement
import com.example.hisabledger.domain.model.TransactionType

/**
 * A composable component that displays a detailed list of transactions for a given statement,
 * along with a financial summary. The list can be optionally hidden.
 *
 * @param showTransactionDetails Whether to display the list of individual transactions.
 * @param statement The contact statement containing the transactions and summary data.
 * @param currency The currency passed to the summary.
 * @param customLabels Custom labels for different transaction types.
 * @param includeTransactionNotes Whether to include notes in the list.
 * @param dateFormatPattern The date format pattern for transactions.
 */
@Composable
fun ColumnScope.Content(
    showTransactionDetails: Boolean,
    statement: ContactStatement,
    currency: String,
    customLabels: Map<TransactionType, String>,
    includeTransactionNotes: Boolean,
    dateFormatPattern: String
) {
            // The 16.dp rounded clip covers everything inside, so the list rows and the summary
            // share the same rounded outline.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
            ) {
                // When false, the header, opening balance and transaction rows are all skipped,
                // and only the summary renders.
                if (showTransactionDetails) {
                    TransactionListHeader()
                    // Zero padding on both axes keeps the rows flush with the clipped outer
                    // column.
                    Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp)) {
                        // This is an exact comparison with 0.0. A zero balance gets no row and no
                        // divider, while any other value, such as -250.0, gets both.
                        if (statement.openingBalance != 0.0) {
                            OpeningBalanceListItem(statement.openingBalance)
                            HorizontalDivider(
                                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                            )
                        }
                        // Rows follow the order of statement.items. An empty list leaves just the
                        // header and, if present, the opening-balance row.
                        statement.items.forEach { item ->
                            TransactionListItem(
                                item = item,
                                customLabels = customLabels,
                                includeTransactionNotes = includeTransactionNotes,
                                dateFormatPattern = dateFormatPattern
                            )
                            // A divider follows every item, including the last, which separates
                            // the final row from the summary below.
                            HorizontalDivider(
                                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
                            )
                        }
                    }
                }
                // This sits outside the if, so the summary always renders, even when transaction
                // details are hidden.
                ReportSummary(
                    statement = statement,
                    currency = currency
                )
            }
        }
