/*
 * The point-of-sale screen on the "quick_sale_screen" route (with "saleId" it edits that sale): a
 * searchable list of sellable products that adds to the cart on a tap or by barcode, and the
 * checkout panel (CheckoutBottomBarContent) with cash or credit, discount, paid amount and the
 * contact, above the confirm button.
 */
package com.example.hisabledger.ui.products

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.example.hisabledger.util.formatAmount

/** Whole numbers without a fraction ("12"), others as they are ("12.5"), for a field to edit. */
internal fun formatEditable(value: Double): String =
    if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()

/** A cart line for the checkout panel: the line's price text is held by the caller. */
@Composable
internal fun CartLineItem(
    item: PosCartItem,
    currency: String,
    priceText: String,
    onPriceTextChange: (String) -> Unit,
    onUnitPriceChange: (Long, String) -> Unit,
    onDecrement: (Long) -> Unit,
    onIncrement: (Long) -> Unit,
    onRemove: (Long) -> Unit,
    editingQtyProductId: MutableState<Long?>,
    editingQtyValue: MutableState<String>,
    onQuantityChange: (Long, Double) -> Unit,
) {
    // Adapts the hoisted price text to a MutableState: reading value returns priceText from the
    // caller and writing it only calls onPriceTextChange, so the field shows new text only once
    // the caller recomposes with it.
    val text = object : MutableState<String> {
        override var value: String
            get() = priceText
            set(v) = onPriceTextChange(v)
        // Destructuring as (value, setter) gives the same read and write path as the value
        // property, because component2 is onPriceTextChange itself.
        override fun component1() = value
        override fun component2(): (String) -> Unit = onPriceTextChange
    }
    // The shared quantity-edit holders are passed straight through, so every cart line reads and
    // writes the same two states.
    CheckoutCartItemContent(
        text, onUnitPriceChange, item, onDecrement, onIncrement, onRemove, currency,
        editingQtyProductId, editingQtyValue, onQuantityChange,
    )()
}

/**
 * Lays out the sellable product list, the checkout bar and two dialogs. Flags that only the UI
 * needs are kept in remember here, while cart, totals, contacts and messages come from the view
 * model's uiState and every change goes back through its methods.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuickSaleScreen(
    navController: NavController,
    viewModel: QuickSaleViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen only gets state
    // updates while it is at least started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Shared by all cart lines: the id of the product whose quantity is being typed (null when
    // none) and its text, so at most one product id is held at a time.
    val editingQtyProductId = remember { mutableStateOf<Long?>(null) }
    val editingQtyValue = remember { mutableStateOf("") }
    // Set to true on every contact query change below, so typing opens the suggestion menu again.
    val contactMenuExpanded = remember { mutableStateOf(false) }
    val showQuickAdd = remember { mutableStateOf(false) }
    val showTypedBarcode = remember { mutableStateOf(false) }
    // Used as the scan button's onClick: a scanned code goes to addByBarcode, and cancelling the
    // scan opens the typed barcode dialog instead.
    val scan = rememberBarcodeScanLauncher(onCancel = { showTypedBarcode.value = true }) { viewModel.addByBarcode(it) }

    // Keyed on the message, so each new message shows one short toast, after which consumeMessage
    // is called so the view model can clear it.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(if (state.isEditing) R.string.edit_sale else R.string.quick_sale)) },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                },
                actions = {
                    IconButton(onClick = scan) { Icon(Icons.Filled.QrCodeScanner, contentDescription = stringResource(R.string.product_barcode)) }
                },
            )
        },
        bottomBar = {
            Surface(tonalElevation = 4.dp, shadowElevation = 8.dp) {
                Column(Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
                    // The whole checkout panel is hidden, with animation, while the cart is empty;
                    // the confirm button below stays visible but is enabled only by canConfirm.
                    AnimatedVisibility(visible = state.cart.isNotEmpty()) {
                        // The value built from the state and these callbacks is invoked inside
                        // with, which draws the panel in this Column.
                        with(
                            CheckoutBottomBarContent(
                                state = state,
                                settlement = state.settlement,
                                onUnitPriceChange = viewModel::onUnitPriceChange,
                                onDecrement = viewModel::decrement,
                                onIncrement = viewModel::increment,
                                onRemove = viewModel::removeFromCart,
                                currency = state.currencyCode,
                                editingQtyProductId = editingQtyProductId,
                                editingQtyValue = editingQtyValue,
                                onQuantityChange = viewModel::onQuantityChange,
                                onToggleCredit = viewModel::onToggleCredit,
                                onDiscountChange = viewModel::onDiscountChange,
                                onPaidAmountChange = viewModel::onPaidAmountChange,
                                contactMenuExpanded = contactMenuExpanded,
                                onContactQueryChange = { viewModel.onContactQueryChange(it); contactMenuExpanded.value = true },
                                onQuickAddContact = { showQuickAdd.value = true },
                                onSelectContact = viewModel::onSelectContact,
                            )
                        ) { invoke() }
                    }
                    Button(
                        onClick = viewModel::confirmSale,
                        enabled = state.canConfirm,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // With no settlement the label has no total; otherwise it becomes the
                        // label, a bullet, the formatted net total and the currency code.
                        val total = state.settlement?.let { " • ${formatAmount(it.netTotal)} ${state.currencyCode}" } ?: ""
                        Text(stringResource(if (state.isEditing) R.string.save_sale_changes else R.string.confirm_sale) + total)
                    }
                }
            }
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
        ) {
            // The search field is the first lazy item, so it scrolls away with the products rather
            // than staying fixed above them.
            item {
                ProductSearchField(state.searchQuery, viewModel::onSearchQueryChange)
            }
            // Rows are keyed by product id, so Compose keeps each row's identity when a search
            // changes the visible list; a tap anywhere on a row adds that product to the cart.
            items(state.visibleProducts, key = { it.id }) { product ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { viewModel.addToCart(product) }.padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(product.name, fontWeight = FontWeight.SemiBold)
                        // Stock is shown only for products that need a quantity input; other rows
                        // show just the name.
                        if (product.needsQuantityInput) {
                            Text(
                                "${stringResource(R.string.available_stock)}: ${formatAmount(product.stockQuantity, false)} ${product.unit}",
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                    }
                    Text("${formatAmount(product.sellingPrice)} ${state.currencyCode}", color = MaterialTheme.colorScheme.primary)
                }
                HorizontalDivider()
            }
        }
    }

    // The dialogs are composed after the Scaffold and show over it while their flag is true.
    if (showQuickAdd.value) {
        // Prefilled with the contact query at the moment the dialog opens. Because this remember
        // sits inside the if, closing the dialog drops it and the next opening reads the query
        // again, while later query changes do not overwrite what is being typed.
        val name = remember { mutableStateOf(state.contactQuery) }
        val phone = remember { mutableStateOf("") }
        // Add passes name and phone as typed to quickAddContact and closes the dialog; dismissing
        // or Cancel closes it without adding.
        AlertDialog(
            onDismissRequest = { showQuickAdd.value = false },
            title = { Text(stringResource(R.string.quick_add_contact)) },
            text = {
                Column {
                    OutlinedTextField(name.value, { name.value = it }, label = { Text(stringResource(R.string.name)) }, singleLine = true)
                    OutlinedTextField(phone.value, { phone.value = it }, label = { Text(stringResource(R.string.phone)) }, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.quickAddContact(name.value, phone.value); showQuickAdd.value = false }) { Text(stringResource(R.string.add)) }
            },
            dismissButton = { TextButton(onClick = { showQuickAdd.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    // Fallback for a cancelled scan: the typed code goes through the same addByBarcode path as a
    // scanned one.
    if (showTypedBarcode.value) {
        // Starts empty on every opening, because this remember leaves composition when the dialog
        // closes.
        val code = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showTypedBarcode.value = false },
            title = { Text(stringResource(R.string.product_barcode)) },
            text = { OutlinedTextField(code.value, { code.value = it }, label = { Text(stringResource(R.string.product_barcode)) }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { viewModel.addByBarcode(code.value); showTypedBarcode.value = false }) { Text(stringResource(R.string.add)) }
            },
            dismissButton = { TextButton(onClick = { showTypedBarcode.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}
