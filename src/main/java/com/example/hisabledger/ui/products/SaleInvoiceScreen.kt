/*
 * The invoice of one sale on the "sale_invoice/{saleId}" route: its lines and totals, with share
 * as PDF, Bluetooth receipt printing, editing the sale in the quick sale screen and cancelling it.
 */
package com.example.hisabledger.ui.products

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.util.ReceiptLine
import com.example.hisabledger.util.formatAmount
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Shows one sale loaded by SaleInvoiceViewModel: a header, its lines, totals and actions.
 * Cancelling goes through a confirmation dialog, and the screen leaves once the state reports the
 * sale as cancelled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SaleInvoiceScreen(
    navController: NavController,
    viewModel: SaleInvoiceViewModel = hiltViewModel(),
) {
    // The State object is kept as well as its current value, because sharing is given uiState
    // itself rather than this snapshot.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val state = uiState.value
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val confirmCancel = remember { mutableStateOf(false) }

    // Each new message shows one toast and is then handed back through consumeMessage.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }
    // Runs when cancelled changes; once it is true the screen navigates up, so the invoice of a
    // cancelled sale is not left open.
    LaunchedEffect(state.cancelled) { if (state.cancelled) navController.navigateUp() }

    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.sale_invoice)) }, navigationIcon = { SaleInvoiceNavigateUpContent(navController)() }) },
    ) { padding ->
        val sale = state.sale
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // While loading without a sale nothing is shown; the not-found text appears only once
            // loading has ended with no sale.
            if (sale == null) {
                if (!state.isLoading) Text(stringResource(R.string.invoice_not_found))
            } else {
            val currency = state.currencyCode
            Text("${stringResource(R.string.invoice_number)}: ${sale.id}", fontWeight = FontWeight.Bold)
            Text("${stringResource(R.string.invoice_date)}: ${formatDate(sale.createdAt)}")
            Text(stringResource(if (sale.isCreditSale) R.string.credit_sale else R.string.cash_sale))
            state.contact?.let { Text("${stringResource(R.string.invoice_customer)}: ${it.name}") }
            HorizontalDivider()
            // Each entry pairs a sale item with its product, which may be null; then a # and the
            // product id stand in as the name. The line amount is quantity times unit price, e.g.
            // 2 × 3.5 gives 7.
            state.items.forEach { (item, product) ->
                InvoiceLine(
                    product?.name ?: "#${item.productId}",
                    "${formatAmount(item.quantity, false)} × ${formatAmount(item.unitPrice)}",
                    formatAmount(item.quantity * item.unitPrice),
                )
            }
            HorizontalDivider()
            // Every total carries the currency code, unlike the line amounts above.
            totals(sale, state).forEach { (label, value) -> InvoiceLine(label, null, "${formatAmount(value)} $currency") }
            Text(stringResource(R.string.sale_profit, "${formatAmount(sale.totalProfit)} $currency"), style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Sharing runs in the composition's coroutine scope, so it is cancelled if the
                // screen leaves composition.
                OutlinedButton(onClick = { scope.launch { shareSaleInvoice(sale, context, uiState) } }) { Text(stringResource(R.string.share_invoice)) }
                // The printer button gets a lambda, so the receipt lines are built from this sale
                // and state only when that lambda is called.
                BluetoothPrintButton { receiptLines(sale, state) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Passing saleId opens the quick sale screen in edit mode for this sale.
                OutlinedButton(onClick = { navController.navigate("quick_sale_screen?saleId=${sale.id}") }) { Text(stringResource(R.string.edit_sale)) }
                OutlinedButton(onClick = { confirmCancel.value = true }) { Text(stringResource(R.string.cancel_sale)) }
            }
            }
        }
    }

    // The dialog closes before cancelSale is called; leaving the screen is left to the cancelled
    // effect above.
    if (confirmCancel.value) {
        AlertDialog(
            onDismissRequest = { confirmCancel.value = false },
            title = { Text(stringResource(R.string.cancel_sale)) },
            text = { Text(stringResource(R.string.cancel_sale_confirmation)) },
            confirmButton = {
                TextButton(onClick = { confirmCancel.value = false; viewModel.cancelSale() }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton(onClick = { confirmCancel.value = false }) { Text(stringResource(R.string.close)) } },
        )
    }
}

/**
 * A label with an optional smaller detail line under it; the weighted column pushes the bold value
 * to the end of the row.
 */
@Composable
private fun InvoiceLine(label: String, detail: String?, value: String) {
    Row(Modifier.fillMaxWidth()) {
        Column(Modifier.weight(1f)) {
            Text(label)
            if (detail != null) Text(detail, style = MaterialTheme.typography.bodySmall)
        }
        Text(value, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * A new formatter per call, in the default locale, gives year-month-day and 24-hour time to the
 * minute.
 */
private fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(millis))

/** The totals of the invoice, with what a credit sale still owes after the contact's payments. */
@Composable
private fun totals(sale: Sale, state: SaleInvoiceUiState): List<Pair<String, Double>> = buildList {
    // Subtotal, net total and paid always appear; discount and change appear only when positive.
    add(stringResource(R.string.subtotal) to sale.subtotalAmount)
    if (sale.discount > 0) add(stringResource(R.string.discount) to sale.discount)
    add(stringResource(R.string.net_total) to sale.totalAmount)
    // A credit allocation, when present, replaces the sale's stored paid and remaining amounts
    // with the values after the contact's payments.
    add(stringResource(R.string.paid_amount) to (state.creditAllocation?.effectivePaid ?: sale.paidAmount))
    val remaining = state.creditAllocation?.effectiveRemaining ?: sale.remainingAmount
    // The 0.0001 threshold hides floating-point leftovers, so a remaining of 0.00000001 after
    // exact payment adds no row.
    if (remaining > 0.0001) add(stringResource(R.string.remaining_amount) to remaining)
    if (sale.changeAmount > 0) add(stringResource(R.string.change_amount) to sale.changeAmount)
}

/** The receipt of the sale as the thermal printer draws it. */
internal fun receiptLines(sale: Sale, state: SaleInvoiceUiState): List<ReceiptLine> = buildList {
    // Built from the same sources as the on-screen invoice but shorter: no subtotal or change row,
    // and only the total carries the currency.
    val currency = state.currencyCode
    // The title and amount labels are fixed literals rather than string resources, so they do not
    // follow the app locale; a blank company name falls back to the literal title.
    add(ReceiptLine.Title(state.companyName.ifBlank { "فاتورة بيع" }))
    add(ReceiptLine.Center("#${sale.id} • ${formatDate(sale.createdAt)}", small = true))
    state.contact?.let { add(ReceiptLine.Center(it.name)) }
    add(ReceiptLine.Divider)
    // Lines use the same name fallback and quantity × price text as the screen.
    state.items.forEach { (item, product) ->
        add(ReceiptLine.Item(product?.name ?: "#${item.productId}", "${formatAmount(item.quantity, false)} × ${formatAmount(item.unitPrice)}", formatAmount(item.quantity * item.unitPrice)))
    }
    add(ReceiptLine.Divider)
    if (sale.discount > 0) add(ReceiptLine.Pair("الخصم", formatAmount(sale.discount)))
    add(ReceiptLine.Pair("الإجمالي", "${formatAmount(sale.totalAmount)} $currency", bold = true))
    add(ReceiptLine.Pair("المدفوع", formatAmount(state.creditAllocation?.effectivePaid ?: sale.paidAmount)))
    val remaining = state.creditAllocation?.effectiveRemaining ?: sale.remainingAmount
    // Same credit allocation and threshold as the on-screen totals, so the printed remaining
    // matches the screen.
    if (remaining > 0.0001) add(ReceiptLine.Pair("المتبقي", formatAmount(remaining)))
    add(ReceiptLine.Space)
}
