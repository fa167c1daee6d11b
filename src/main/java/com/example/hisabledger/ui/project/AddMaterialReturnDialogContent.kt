/*
 * Renders the confirm button of a material return dialog. Quantity and unit price are held as text
 * in caller-owned state and are parsed into numbers only here. The other fields are read as they
 * are at click time. The state named syncDebt is passed to onConfirm as its syncBalance argument.
 */
package com.example.hisabledger.ui.project

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.example.hisabledger.util.parseAmount

class AddMaterialReturnDialogContent(
    private val onConfirm: (supplierId: String, item: String, qty: Double, pricePerUnit: Double, dateMillis: Long, notes: String, syncBalance: Boolean, phaseId: Long) -> Unit,
    private val qtyStr: MutableState<String>,
    private val priceStr: MutableState<String>,
    private val supplierId: MutableState<String>,
    private val item: MutableState<String>,
    private val dateMillis: MutableState<Long>,
    private val notes: MutableState<String>,
    private val syncDebt: MutableState<Boolean>,
    private val selectedPhaseId: MutableState<Long>,
) {

    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                val q = parseAmount(qtyStr.value) ?: 0.0
                val p = parseAmount(priceStr.value) ?: 0.0
                if (supplierId.value.isNotBlank() && item.value.isNotBlank() && q > 0
                ) {
                    onConfirm(
                        supplierId.value,
                        item.value,
                        q,
                        p,
                        dateMillis.value,
                        notes.value,
                        syncDebt.value,
                        selectedPhaseId.value
                    )
                }
            },
            enabled = supplierId.value.isNotBlank() && item.value.isNotBlank() && (parseAmount(qtyStr.value)
                ?: 0.0) > 0,
            content = ProjectDialogSlots.saveText,
        )
    }

}
