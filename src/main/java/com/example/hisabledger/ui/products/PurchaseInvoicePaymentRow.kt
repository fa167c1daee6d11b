/*
 * Renders one lazy-list row that splits the width equally between two fields: the amount paid now
 * and a note. Both values come from the shared state. Edits go to onPaidChange and onNoteChange.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.hisabledger.util.formatAmount

class PurchaseInvoicePaymentRow(
    private val viewModel: PurchaseInvoiceViewModel,
    private val state: State<PurchaseInvoiceUiState>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Until the user edits the paid amount, it shows the invoice total without grouping separators.
            val paidDisplay = if (state.value.paidTouched) state.value.paidInput else formatAmount(state.value.total, false).replace(",", "")
            // Commas are stripped so the shown default is plain digits the decimal keyboard can
            // edit. If the total formats as "1,250.00", the field shows "1250.00". Once
            // paidTouched is true, paidInput is shown exactly as typed, and later total changes no
            // longer alter the field.
            OutlinedTextField(
                value = paidDisplay,
                onValueChange = remember(viewModel) { viewModel::onPaidChange },
                modifier = Modifier.weight(1f),
                label = { Text("مدفوع الآن") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
            // Both fields use weight(1f), so each takes half the row.
            OutlinedTextField(
                value = state.value.note,
                onValueChange = remember(viewModel) { viewModel::onNoteChange },
                modifier = Modifier.weight(1f),
                label = { Text("ملاحظة") },
                singleLine = true
            )
        }
    }
}
