/*
 * Renders the records part of the settings column as three rows separated by dividers. The first
 * row opens the transaction-labels dialog by setting a shared flag, and its subtitle follows the
 * current labels state. The other two rows push fixed navigation routes.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Tune
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R

@Composable
fun ColumnScope.SettingsRecordsContent(
    navController: NavController,
    transactionLabels: State<com.example.hisabledger.ui.settings.TransactionLabelsState>,
    showTransactionLabelsDialog: MutableState<Boolean>,
) {
    // These four fallback labels are read on each composition. Each one replaces its matching
    // custom label below whenever that label is blank.
    val defaultLend = stringResource(R.string.transaction_type_lend_label)
    val defaultBorrow = stringResource(R.string.transaction_type_borrow_label)
    val defaultMakePayment = stringResource(R.string.transaction_type_make_payment_label)
    val defaultReceivePayment = stringResource(R.string.transaction_type_receive_payment_label)
    // A custom label counts as set only when it is non-blank, so whitespace-only values are
    // treated like empty ones. If all four are blank, the generic subtitle is shown instead of the
    // joined list.
    val hasCustom = transactionLabels.value.lend.isNotBlank() ||
        transactionLabels.value.borrow.isNotBlank() ||
        transactionLabels.value.makePayment.isNotBlank() ||
        transactionLabels.value.receivePayment.isNotBlank()
    SettingItem(
        icon = Icons.Default.Tune,
        title = stringResource(R.string.customize_transaction_labels),
        subtitle = if (hasCustom) {
            // The labels are joined in lend, borrow, make payment, receive payment order. For
            // example, if only lend is set to "Gave", the result is "Gave / default borrow /
            // default make payment / default receive payment".
            buildString {
                append(transactionLabels.value.lend.ifBlank { defaultLend })
                append(" / ")
                append(transactionLabels.value.borrow.ifBlank { defaultBorrow })
                append(" / ")
                append(transactionLabels.value.makePayment.ifBlank { defaultMakePayment })
                append(" / ")
                append(transactionLabels.value.receivePayment.ifBlank { defaultReceivePayment })
            }
        } else {
            stringResource(R.string.customize_transaction_labels_subtitle)
        },
        onClick = { showTransactionLabelsDialog.value = true },
    )
    SettingDivider()
    // The title and subtitle of this row and the next are literal text, not resource lookups.
    // Clicking pushes the "recurring_rules" route.
    SettingItem(
        icon = Icons.Default.Repeat,
        title = "المعاملات المجمّعة",
        subtitle = "إدارة السلاسل اليومية والاستثناءات",
        onClick = { navController.navigate("recurring_rules") },
    )
    SettingDivider()
    SettingItem(
        icon = Icons.Default.History,
        title = "سجل الإجراءات والتراجع",
        subtitle = "استعادة الحركات والجهات المحذوفة",
        onClick = { navController.navigate("activity_log") },
    )
}
