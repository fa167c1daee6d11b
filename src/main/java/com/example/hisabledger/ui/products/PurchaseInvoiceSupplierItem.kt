/*
 * Renders the supplier picker as one lazy-list item: a search field bound to the view model's
 * supplier query, a clear icon, details of the chosen supplier under the field, and a tappable
 * list of matching contacts. The composable only reads state.value. Typing goes to
 * onSupplierQueryChange, tapping a result goes to selectSupplier, and the icon goes to
 * clearSelectedSupplier. Each change comes back through the shared state and causes a
 * recomposition.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class PurchaseInvoiceSupplierItem(
    private val viewModel: PurchaseInvoiceViewModel,
    private val state: State<PurchaseInvoiceUiState>
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp), horizontalAlignment = Alignment.Start) {
            Text("المورد", fontWeight = FontWeight.Bold)
            OutlinedTextField(
                value = state.value.supplierQuery,
                onValueChange = remember(viewModel) { viewModel::onSupplierQuery },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text("ابحث عن مورد بالاسم أو الهاتف") },
                trailingIcon = {
                    if (state.value.supplierQuery.isNotEmpty() || state.value.supplier != null) {
                        // The icon appears when there is query text or a selected supplier. One
                        // tap drops the selection and also empties the query.
                        IconButton(onClick = { viewModel.onSupplierQuery("") }) {
                            Icon(Icons.Filled.Close, contentDescription = "تفريغ")
                        }
                    }
                },
                supportingText = state.value.supplier?.let {
                    { PurchaseInvoiceSupplierInfo(it) }
                },
                singleLine = true
            )

            // Each search result becomes one full-width clickable row. An empty result list draws
            // nothing below the field.
            state.value.supplierResults.forEach { contact ->
                val label = contact.name + if (contact.phone.isNotBlank()) " • ${contact.phone}" else ""
                // The label is the name plus " • " and the phone, so "Ali" with "0599" reads "Ali
                // • 0599". A blank phone leaves just "Ali". The click lambda is remembered per
                // viewModel and contact pair.
                Text(
                    label,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = remember(viewModel, contact) { { viewModel.selectSupplier(contact) } })
                        .padding(horizontal = 4.dp, vertical = 8.dp)
                )
            }
        }
    }
}
