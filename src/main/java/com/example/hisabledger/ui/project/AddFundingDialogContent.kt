/*
 * Renders the confirm button of a funding dialog, reading amount, partner, date and notes from
 * state holders owned by the caller and passing them to onConfirm. The amount text is parsed once
 * to set whether the button is enabled, and parsed again when it is clicked.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.hisabledger.util.parseAmount

class AddFundingDialogContent(
    private val onConfirm: (partnerId: String, amount: Double, dateMillis: Long, notes: String) -> Unit,
    private val amountStr: MutableState<String>,
    private val partnerId: MutableState<String>,
    private val dateMillis: MutableState<Long>,
    private val notes: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        // Reading amountStr here makes the button recompose and update enabled whenever the amount
        // text changes.
        val numericDefaultAmountStr = parseAmount(amountStr.value)
        Button(
            onClick = {
                val amt = parseAmount(amountStr.value) ?: 0.0
                if (amt > 0) onConfirm(
                    partnerId.value,
                    amt,
                    dateMillis.value,
                    notes.value
                )
            },
            enabled = (numericDefaultAmountStr ?: 0.0) > 0.0,
            content = ProjectDialogSlots.saveText,
        )
    }

}
