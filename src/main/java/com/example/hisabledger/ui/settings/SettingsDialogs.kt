/*
 * The two dialogs the settings screen opens through its flags: the date format choice (the
 * patterns FormatUtils reads) and the four transaction labels with save and reset.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R

private val dateFormats = listOf("DD/MM/YYYY", "MM/DD/YYYY", "YYYY/MM/DD")

@Composable
internal fun DateFormatDialog(current: String, onSelect: (String) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.date_format)) },
        text = {
            Column {
                dateFormats.forEach { format ->
                    Row(
                        Modifier.fillMaxWidth().clickable { onSelect(format); onDismiss() },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = format == current, onClick = { onSelect(format); onDismiss() })
                        Text(format)
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}

@Composable
internal fun TransactionLabelsDialog(
    labels: TransactionLabelsState,
    onSave: (String, String, String, String) -> Unit,
    onReset: () -> Unit,
    onDismiss: () -> Unit
) {
    var lend by remember { mutableStateOf(labels.lend) }
    var borrow by remember { mutableStateOf(labels.borrow) }
    var makePayment by remember { mutableStateOf(labels.makePayment) }
    var receivePayment by remember { mutableStateOf(labels.receivePayment) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.customize_transaction_labels)) },
        text = {
            Column {
                OutlinedTextField(lend, { lend = it }, label = { Text(stringResource(R.string.transaction_type_lend_label)) }, singleLine = true)
                OutlinedTextField(borrow, { borrow = it }, label = { Text(stringResource(R.string.transaction_type_borrow_label)) }, singleLine = true)
                OutlinedTextField(makePayment, { makePayment = it }, label = { Text(stringResource(R.string.transaction_type_make_payment_label)) }, singleLine = true)
                OutlinedTextField(receivePayment, { receivePayment = it }, label = { Text(stringResource(R.string.transaction_type_receive_payment_label)) }, singleLine = true)
            }
        },
        confirmButton = {
            TextButton(onClick = { onSave(lend.trim(), borrow.trim(), makePayment.trim(), receivePayment.trim()); onDismiss() }) {
                Text(stringResource(R.string.save))
            }
        },
        dismissButton = { TextButton(onClick = { onReset(); onDismiss() }) { Text(stringResource(R.string.reset_to_default)) } }
    )
}
