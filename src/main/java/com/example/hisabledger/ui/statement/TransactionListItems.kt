/*
 * The rows of a statement in the report (TransactionListContent): the column header, the opening
 * balance, one row per transaction with its running balance, and the totals below. Signs and
 * colours follow the PDF: a credit type (BORROW, RECEIVE_PAYMENT) is drawn with a minus.
 */
package com.example.hisabledger.ui.statement

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.ContactStatement
import com.example.hisabledger.domain.model.StatementItem
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.util.color
import com.example.hisabledger.util.displayLabel
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.formatDate
import com.example.hisabledger.util.isCredit
import kotlin.math.abs

private val Credit = Color(0xFF16A34A)
private val Debt = Color(0xFFDC2626)

@Composable
private fun RowScope.Cell(text: String, weight: Float, color: Color = Color.Unspecified, bold: Boolean = false) {
    Text(
        text,
        modifier = Modifier.weight(weight),
        color = color,
        fontWeight = if (bold) FontWeight.Bold else null,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall
    )
}

@Composable
private fun StatementRow(modifier: Modifier = Modifier, cells: @Composable RowScope.() -> Unit) {
    Row(modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), content = cells)
}

@Composable
fun TransactionListHeader() {
    StatementRow(Modifier.background(MaterialTheme.colorScheme.surfaceVariant)) {
        Cell(stringResource(R.string.date), 0.22f, bold = true)
        Cell(stringResource(R.string.description), 0.34f, bold = true)
        Cell(stringResource(R.string.amount), 0.22f, bold = true)
        Cell(stringResource(R.string.balance), 0.22f, bold = true)
    }
}

@Composable
fun OpeningBalanceListItem(openingBalance: Double) {
    StatementRow(Modifier.background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f))) {
        Cell("-", 0.22f)
        Cell(stringResource(R.string.opening_balance), 0.34f, bold = true)
        Cell(formatAmount(abs(openingBalance)), 0.22f, if (openingBalance < 0) Debt else Credit)
        Cell(formatAmount(openingBalance), 0.22f, bold = true)
    }
}

@Composable
fun TransactionListItem(
    item: StatementItem,
    customLabels: Map<TransactionType, String>,
    includeTransactionNotes: Boolean,
    dateFormatPattern: String
) {
    val t = item.transaction
    val label = t.type.displayLabel(customLabels)
    val text = if (includeTransactionNotes && !t.description.isNullOrBlank()) "$label - ${t.description}" else label
    StatementRow {
        Cell(formatDate(t.date, dateFormatPattern), 0.22f)
        Cell(text, 0.34f)
        Cell((if (isCredit(t.type)) "-" else "+") + formatAmount(t.amount), 0.22f, t.type.color())
        Cell(formatAmount(item.runningBalance), 0.22f, bold = true)
    }
}

@Composable
fun ReportSummary(statement: ContactStatement, currency: String) {
    Column(
        modifier = Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.6f)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text("${stringResource(R.string.total_for_you)}: ${formatAmount(statement.totalCredits)}", color = Credit, style = MaterialTheme.typography.bodyMedium)
            Text("${stringResource(R.string.total_on_you)}: ${formatAmount(statement.totalDebts)}", color = Debt, style = MaterialTheme.typography.bodyMedium)
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(stringResource(R.string.final_balance), fontWeight = FontWeight.Bold)
            Text("$currency ${formatAmount(statement.closingBalance)}", fontWeight = FontWeight.Bold)
        }
    }
}
