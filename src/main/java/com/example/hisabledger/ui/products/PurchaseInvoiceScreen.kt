/*
 * Builds a purchase-invoice screen that reads its whole state from PurchaseInvoiceViewModel and
 * sends every edit back through that view model. A barcode scan result goes to addByBarcode, and
 * any pending message is shown once as a toast and then cleared. The scrolling list stacks a scan
 * header, search results, the purchase rows (or an empty-rows message), an add button, totals and
 * actions, with a bottom bar fixed below. Row cards report field edits as functions that transform
 * the current row, not as finished values. SummaryLine draws one label and value pair for totals.
 */
package com.example.hisabledger.ui.products

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.util.formatAmount

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PurchaseInvoiceScreen(
    navController: NavController,
    viewModel: PurchaseInvoiceViewModel = hiltViewModel(),
) {
    // The screen recomposes on each new uiState, and collection pauses while the lifecycle is
    // below STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Keying remember on viewModel keeps one lambda across recompositions, so the scan launcher
    // gets a stable callback. A new view model gets a new lambda.
    val onBarcode = remember(viewModel) { { code: String -> viewModel.addByBarcode(code) } }
    val launchScan = rememberBarcodeScanLauncher(onResult = onBarcode)

    // Show a pending message once as a toast, then clear it.
    LaunchedEffect(uiState.message) {
        // The effect reruns only when message changes. Setting it back to null through
        // consumeMessage lets a later identical message change the key again and show again.
        uiState.message?.let { message ->
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            viewModel.consumeMessage()
        }
    }

    Scaffold(
        topBar = { TopAppBar(title = { TopBarTitle() }, navigationIcon = { BackNavigationIcon(navController) }) },
        bottomBar = {
            Surface(tonalElevation = 4.dp, shadowElevation = 8.dp) {
                PurchaseInvoiceBottomBar(viewModel = viewModel, state = uiState)
            }
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                ScanHeader(
                    viewModel = viewModel,
                    state = uiState,
                    onScan = launchScan,
                )
            }
            // The "s" and "r" prefixes keep keys unique when a product is both a search result and
            // a row, so id 7 gives "s7" and "r7". Rows are keyed by product id alone, so each
            // product may appear only once in rows, or the lazy list gets a duplicate key.
            items(uiState.searchResults, key = { "s" + it.id }) { product ->
                SearchResultRow(product = product, viewModel = viewModel)
            }
            // Only the rows section switches to the empty message. Search results above it still
            // show.
            if (uiState.rows.isEmpty()) item { EmptyRowsMessage() }
            items(uiState.rows, key = { "r" + it.product.id }) { row ->
                PurchaseRowItem(row = row, viewModel = viewModel)
            }
            item { AddRowButton() }
            item { InvoiceTotals(viewModel = viewModel, state = uiState) }
            item { InvoiceActions(viewModel = viewModel, state = uiState) }
        }
    }
}

@Composable
private fun PurchaseRowCard(
    row: PurchaseRow,
    onChange: ((PurchaseRow) -> PurchaseRow) -> Unit,
    onRemove: () -> Unit,
) {
    val product = row.product
    // onChange receives a transform, not a value, so the caller applies it to its own current row.
    // For example, typing "2.5" sends { it.copy(quantityInput = "2.5") }. Keying on onChange
    // rebuilds these three lambdas only when that callback changes.
    val onQuantityChange = remember(onChange) { { v: String -> onChange { it.copy(quantityInput = v) } } }
    val onUnitCostChange = remember(onChange) { { v: String -> onChange { it.copy(unitCostInput = v) } } }
    val onSellingPriceChange = remember(onChange) { { v: String -> onChange { it.copy(sellingPriceInput = v) } } }
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
    ) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                    Text(product.name, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    // Shows the product's stock in its unit and its current cost price next to the
                    // name.
                    Text("المتوفر ${formatAmount(product.stockQuantity, false)} ${product.unit} • التكلفة الحالية ${formatAmount(product.costPrice, false)}", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                }
                IconButton(onClick = onRemove) { RemoveIcon() }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                // All three fields hold raw text. The Decimal keyboard only suggests digits, so
                // these strings may still be empty or non-numeric.
                OutlinedTextField(value = row.quantityInput, onValueChange = onQuantityChange, modifier = Modifier.weight(1f), label = { QuantityLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
                OutlinedTextField(value = row.unitCostInput, onValueChange = onUnitCostChange, modifier = Modifier.weight(1f), label = { UnitCostLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
                OutlinedTextField(value = row.sellingPriceInput, onValueChange = onSellingPriceChange, modifier = Modifier.weight(1f), label = { SellingPriceLabel() }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), singleLine = true)
            }
            // The line total is read from the row as given and is not worked out from the fields
            // here.
            Text("إجمالي السطر: ${formatAmount(row.lineTotal, false)}", fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelMedium)
        }
    }
}

@Composable
private fun SummaryLine(label: String, value: String, bold: Boolean = false, color: Color? = null) {
    // A null color falls back to onSurface, and the chosen color applies to both the label and the
    // value.
    val textColor = color ?: MaterialTheme.colorScheme.onSurface
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Weight 1f lets the label fill the leftover width, which pushes the value to the row's
        // end.
        Text(label, modifier = Modifier.weight(1f), color = textColor)
        Spacer(Modifier.width(8.dp))
        // bold switches between Bold and SemiBold, so the value is never normal weight.
        Text(value, color = textColor, fontWeight = if (bold) FontWeight.Bold else FontWeight.SemiBold)
    }
}

@Composable
private fun TopBarTitle() {
    Text("فاتورة شراء")
}

@Composable
private fun BackNavigationIcon(navController: NavController) {
    IconButton(onClick = { navController.navigateUp() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
    }
}

/** The invoice total and the save button, fixed under the list. */
@Composable
private fun PurchaseInvoiceBottomBar(viewModel: PurchaseInvoiceViewModel, state: PurchaseInvoiceUiState) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text("${stringResource(R.string.total)}: ${formatAmount(state.total, false)} ${state.currencyCode}", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold)
        Button(onClick = viewModel::save, enabled = state.canSave) { Text(stringResource(R.string.save)) }
    }
}

/** The product search (by name or barcode) with the scan button. */
@Composable
private fun ScanHeader(viewModel: PurchaseInvoiceViewModel, state: PurchaseInvoiceUiState, onScan: () -> Unit) {
    OutlinedTextField(
        value = state.searchQuery,
        onValueChange = viewModel::onSearchChange,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(stringResource(R.string.search_product_or_barcode)) },
        trailingIcon = {
            IconButton(onClick = onScan) { Icon(Icons.Filled.QrCodeScanner, contentDescription = stringResource(R.string.product_barcode)) }
        },
        singleLine = true,
    )
}

@Composable
private fun SearchResultRow(product: Product, viewModel: PurchaseInvoiceViewModel) {
    Text(
        "${product.name} • ${formatAmount(product.stockQuantity, false)} ${product.unit}",
        modifier = Modifier.fillMaxWidth().clickable { viewModel.addProduct(product) }.padding(vertical = 10.dp),
    )
}

@Composable
private fun EmptyRowsMessage() {
    Text("لا توجد أصناف في الفاتورة بعد", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
private fun PurchaseRowItem(row: PurchaseRow, viewModel: PurchaseInvoiceViewModel) {
    PurchaseRowCard(
        row = row,
        onChange = { transform -> viewModel.updateRow(row.product.id, transform) },
        onRemove = { viewModel.removeRow(row.product.id) },
    )
}

@Composable
private fun AddRowButton() {
    Text("+ ابحث عن صنف بالأعلى أو امسح الباركود لإضافته", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
}

/** The supplier, the paid amount and note, and the invoice's total, paid and remaining. */
@Composable
private fun LazyItemScope.InvoiceTotals(viewModel: PurchaseInvoiceViewModel, state: PurchaseInvoiceUiState) {
    val current = rememberUpdatedState(state)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        with(PurchaseInvoiceSupplierItem(viewModel, current)) { invoke() }
        with(PurchaseInvoicePaymentRow(viewModel, current)) { invoke() }
        SummaryLine(stringResource(R.string.total), formatAmount(state.total, false), bold = true)
        SummaryLine(stringResource(R.string.paid_amount), formatAmount(state.paid, false))
        if (state.remaining > 0.0001) {
            SummaryLine(stringResource(R.string.remaining_amount), formatAmount(state.remaining, false), color = MaterialTheme.colorScheme.error)
        }
    }
}

/** Adds the typed supplier as a new contact when no existing one was picked. */
@Composable
private fun InvoiceActions(viewModel: PurchaseInvoiceViewModel, state: PurchaseInvoiceUiState) {
    if (state.supplier == null && state.supplierQuery.isNotBlank()) {
        OutlinedButton(onClick = { viewModel.quickAddSupplier(state.supplierQuery) }) {
            Icon(Icons.Filled.PersonAdd, contentDescription = null)
            Spacer(Modifier.width(6.dp))
            Text("إضافة «${state.supplierQuery.trim()}» كمورد")
        }
    }
}

@Composable
private fun RemoveIcon() {
    Icon(Icons.Filled.Delete, contentDescription = stringResource(R.string.delete))
}

@Composable
private fun QuantityLabel() {
    Text("الكمية")
}

@Composable
private fun UnitCostLabel() {
    Text("التكلفة")
}

@Composable
private fun SellingPriceLabel() {
    Text("سعر البيع")
}

@Composable
internal fun PurchaseInvoiceSupplierInfo(contact: Contact) {
    Text(contact.name + if (contact.phone.isNotBlank()) " • ${contact.phone}" else "")
}
