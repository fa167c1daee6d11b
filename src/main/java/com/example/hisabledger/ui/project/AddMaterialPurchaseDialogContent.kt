/*
 * Renders the confirm button of a material purchase dialog and forwards twelve values to
 * onConfirm. Supplier, item, unit, dates, notes, the debt flag, phase and attachment are read from
 * caller-owned state when clicked. Quantity, unit price and paid amount arrive as plain numbers
 * fixed when the instance is built, so a caller must build a new instance for them to change.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class AddMaterialPurchaseDialogContent(
    private val qty: Double,
    private val onConfirm: (supplierId: String, item: String, qty: Double, unit: String, pricePerUnit: Double, paidAmount: Double, dateMillis: Long, dueDateMillis: Long, notes: String, syncDebt: Boolean, phaseId: Long, attachmentUri: String) -> Unit,
    private val price: Double,
    private val paid: Double,
    private val supplierId: MutableState<String>,
    private val item: MutableState<String>,
    private val unit: MutableState<String>,
    private val dateMillis: MutableState<Long>,
    private val dueDateMillis: MutableState<Long>,
    private val notes: MutableState<String>,
    private val syncDebt: MutableState<Boolean>,
    private val selectedPhaseId: MutableState<Long>,
    private val attachmentUri: MutableState<String>,
) {

    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                if (supplierId.value.isNotBlank() && item.value.isNotBlank() && qty > 0) {
                    onConfirm(
                        supplierId.value,
                        item.value,
                        qty,
                        unit.value,
                        price,
                        paid,
                        dateMillis.value,
                        dueDateMillis.value,
                        notes.value,
                        syncDebt.value,
                        selectedPhaseId.value,
                        attachmentUri.value
                    )
                }
            },
            enabled = supplierId.value.isNotBlank() && item.value.isNotBlank() && qty > 0,
            content = ProjectDialogSlots.saveText,
        )
    }

}
