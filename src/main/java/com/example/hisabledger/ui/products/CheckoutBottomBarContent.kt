/*
 * Builds the scrollable checkout panel for a quick sale: editable cart lines, a cash-or-credit
 * toggle, discount and paid-amount fields, a contact picker, and a settlement summary. A caller
 * creates one CheckoutBottomBarContent with the current QuickSaleUiState, the computed
 * SaleSettlement and a set of callbacks, then runs its invoke extension inside an
 * AnimatedVisibilityScope. Data flows one way: every edit leaves through a callback and comes back
 * as a new state or settlement. The only state written here is the caller-owned MutableState
 * holders for quantity editing and the contact menu, plus a remembered price text per cart line.
 */
package com.example.hisabledger.ui.products

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.example.hisabledger.R
import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.usecase.SaleSettlement
import com.example.hisabledger.util.formatAmount

/**
 * Holds the inputs and callbacks for one composition of the panel. Cart-line callbacks take a
 * product id as their Long argument. The three MutableState fields are owned by the caller, so
 * their values survive when this object is recreated on each recomposition.
 */
internal class CheckoutBottomBarContent(
    private val state: QuickSaleUiState,
    private val settlement: SaleSettlement?,
    private val onUnitPriceChange: (Long, String) -> Unit,
    private val onDecrement: (Long) -> Unit,
    private val onIncrement: (Long) -> Unit,
    private val onRemove: (Long) -> Unit,
    private val currency: String,
    private val editingQtyProductId: MutableState<Long?>,
    private val editingQtyValue: MutableState<String>,
    private val onQuantityChange: (Long, Double) -> Unit,
    private val onToggleCredit: (Boolean) -> Unit,
    private val onDiscountChange: (String) -> Unit,
    private val onPaidAmountChange: (String) -> Unit,
    private val contactMenuExpanded: MutableState<Boolean>,
    private val onContactQueryChange: (String) -> Unit,
    private val onQuickAddContact: () -> Unit,
    private val onSelectContact: (Contact) -> Unit
) {
    /**
     * The opt-in is needed because ExposedDropdownMenuBox and its menu are experimental Material 3
     * APIs. invoke is an extension on AnimatedVisibilityScope, so it can only be called from
     * inside animated content.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // The height cap of 380dp plus verticalScroll keeps a long cart from pushing the rest of
        // the screen away. Beyond that height the whole panel scrolls as one unit.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 380.dp)
                .verticalScroll(rememberScrollState())
                .padding(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each remember below sits in a slot chosen by the item's position in the list. If the
            // first of two lines is removed, the second line moves into slot 0 and meets a
            // different key, so its text is rebuilt from its own unitPrice rather than keeping the
            // removed line's text.
            state.cart.forEach { item ->
                // Editable price text, reset whenever the line's product changes
                val priceText = remember(item.product.id) {
                    // The key is only the product id, so a later change to item.unitPrice from
                    // outside does not rewrite this text. After the first build, the text follows
                    // what the user types.
                    mutableStateOf(formatEditable(item.unitPrice))
                }
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.4f),
                ) {
                    // The raw price text stays local and changes through onPriceTextChange.
                    // editingQtyProductId and editingQtyValue are single holders shared by every
                    // line, so there is one quantity-editing state for the whole cart, not one per
                    // line.
                    CartLineItem(
                        item = item,
                        currency = currency,
                        priceText = priceText.value,
                        onPriceTextChange = { priceText.value = it },
                        onUnitPriceChange = onUnitPriceChange,
                        onDecrement = onDecrement,
                        onIncrement = onIncrement,
                        onRemove = onRemove,
                        editingQtyProductId = editingQtyProductId,
                        editingQtyValue = editingQtyValue,
                        onQuantityChange = onQuantityChange,
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.payment_method),
                    style = MaterialTheme.typography.bodyMedium,
                )
                // Both buttons read the same isCreditSale flag, so exactly one is selected at any
                // time. A click only reports the wanted value through onToggleCredit; the
                // selection moves only when a new state arrives.
                SingleChoiceSegmentedButtonRow {
                    // Calling itemShape with index 0 of count 2 rounds the outer corners on the
                    // left. The check icon animates in and out with the selection instead of
                    // changing size abruptly.
                    SegmentedButton(
                        selected = !state.isCreditSale,
                        onClick = { onToggleCredit(false) },
                        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
                        label = { Text(stringResource(R.string.payment_cash)) },
                        icon = {
                            AnimatedVisibility(visible = !state.isCreditSale) {
                                Icon(
                                    imageVector = Icons.Rounded.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(SegmentedButtonDefaults.IconSize),
                                )
                            }
                        },
                    )
                    SegmentedButton(
                        selected = state.isCreditSale,
                        onClick = { onToggleCredit(true) },
                        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
                        label = { Text(stringResource(R.string.payment_credit)) },
                        icon = {
                            AnimatedVisibility(visible = state.isCreditSale) {
                                Icon(
                                    imageVector = Icons.Rounded.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(SegmentedButtonDefaults.IconSize),
                                )
                            }
                        },
                    )
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both fields show state strings as they are and pass every keystroke up as raw
                // text, so any parsing happens outside this code. weight(1f) on each field splits
                // the row evenly.
                OutlinedTextField(
                    value = state.discountInput,
                    onValueChange = onDiscountChange,
                    modifier = Modifier.weight(1f),
                    label = { Text(stringResource(R.string.discount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
                OutlinedTextField(
                    value = state.paidInput,
                    onValueChange = onPaidAmountChange,
                    modifier = Modifier.weight(1f),
                    label = { Text(stringResource(R.string.paid_amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                )
            }

            // A contact is required if either the settlement or the UI state marks the sale as
            // credit. When settlement is null, only state.isCreditSale decides.
            val requiresContact = settlement?.isCreditSale == true || state.isCreditSale
            // Expansion lives in the caller-owned contactMenuExpanded. Tapping the anchored field
            // toggles it through onExpandedChange, and dismissing or choosing an item sets it to
            // false.
            ExposedDropdownMenuBox(
                expanded = contactMenuExpanded.value,
                onExpandedChange = { contactMenuExpanded.value = it },
            ) {
                // menuAnchor ties the dropdown's position and width to this field. The field turns
                // red only while a contact is required and none is selected, so typing a query
                // alone does not clear the error.
                OutlinedTextField(
                    value = state.contactQuery,
                    onValueChange = onContactQueryChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    label = {
                        Text(
                            stringResource(
                                if (requiresContact) R.string.select_contact else R.string.contact_optional,
                            ),
                        )
                    },
                    isError = requiresContact && state.selectedContact == null,
                    singleLine = true,
                    trailingIcon = {
                        Row {
                            // The quick-add button and the dropdown arrow share the trailing slot,
                            // wrapped in a Row so both fit.
                            IconButton(onClick = onQuickAddContact) {
                                Icon(
                                    imageVector = Icons.Rounded.PersonAdd,
                                    contentDescription = stringResource(R.string.quick_add_contact),
                                )
                            }
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = contactMenuExpanded.value)
                        }
                    },
                    shape = RoundedCornerShape(10.dp),
                )
                ExposedDropdownMenu(
                    expanded = contactMenuExpanded.value,
                    onDismissRequest = { contactMenuExpanded.value = false },
                ) {
                    // The suggestions are listed in the order the state gives them. With an empty
                    // list, the menu has no items.
                    state.filteredContacts.forEach { contact ->
                        DropdownMenuItem(
                            text = { Text(contact.name) },
                            onClick = {
                                onSelectContact(contact)
                                contactMenuExpanded.value = false
                            },
                        )
                    }
                }
            }

            // The summary appears only when a settlement exists. A null settlement hides every
            // total, and the subtotal then shows as well.
            settlement?.let { s ->
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = "${stringResource(R.string.subtotal)}: ${formatAmount(s.subtotal)} $currency",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Discount, remaining and change are shown only when strictly positive. For
                    // example, a change of 0 hides that line entirely. Each amount goes through
                    // formatAmount and is followed by the currency string.
                    if (s.discount > 0) {
                        Text(
                            text = "${stringResource(R.string.discount)}: ${formatAmount(s.discount)} $currency",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // An amount still owed is marked in the error color with heavier weight, so it
                    // stands out from the plain totals.
                    if (s.remaining > 0) {
                        Text(
                            text = "${stringResource(R.string.remaining_amount)}: ${formatAmount(s.remaining)} $currency",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.error,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                    if (s.change > 0) {
                        Text(
                            text = "${stringResource(R.string.change_amount)}: ${formatAmount(s.change)} $currency",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Only a negative profit uses the error color. For example, totalProfit -5 is
                    // shown in red, while 0 or any positive value uses onSurfaceVariant.
                    val profitColor = when {
                        s.totalProfit < 0 -> MaterialTheme.colorScheme.error
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    }
                    // The formatted profit and currency are passed as a format argument to the
                    // sale_profit resource, so the resource decides the wording around the amount.
                    Text(
                        text = stringResource(
                            R.string.sale_profit,
                            "${formatAmount(s.totalProfit)} $currency",
                        ),
                        style = MaterialTheme.typography.bodySmall,
                        color = profitColor,
                    )
                }
            }
        }
    }
}
