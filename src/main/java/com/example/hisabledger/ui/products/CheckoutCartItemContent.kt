/*
 * Renders one checkout cart row: the product name with its subtotal, then either quantity controls
 * or a service badge, a delete button, and a unit-price field underneath. Every change is reported
 * upward by product id through the callbacks. The row itself only writes the three MutableState
 * holders it is given. Quantity editing works through shared state: editingQtyProductId picks the
 * single row that shows a text field, and editingQtyValue holds the draft text until the check
 * button commits it.
 */
package com.example.hisabledger.ui.products

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.example.hisabledger.util.formatAmount

/**
 * The constructor holds the row's state and callbacks, and invoke() composes them, so callers use
 * an instance like a composable function.
 */
internal class CheckoutCartItemContent constructor(
    private val priceText: MutableState<String>,
    private val onUnitPriceChange: (Long, String) -> Unit,
    private val item: PosCartItem,
    private val onDecrement: (Long) -> Unit,
    private val onIncrement: (Long) -> Unit,
    private val onRemove: (Long) -> Unit,
    private val currency: String,
    private val editingQtyProductId: MutableState<Long?>,
    private val editingQtyValue: MutableState<String>,
    private val onQuantityChange: (Long, Double) -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp), horizontalAlignment = androidx.compose.ui.Alignment.Start, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top) {
            Row(modifier = androidx.compose.ui.Modifier.fillMaxWidth(), verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start) {
                // The weight(1f) lets the name column take whatever width is left, so the buttons
                // keep their size and a long name is cut to one ellipsized line.
                Column(modifier = androidx.compose.ui.Modifier.weight(1f), horizontalAlignment = androidx.compose.ui.Alignment.Start, verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top) {
                    Text(text = (item.product.name), fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    // Shows item.subtotal, formatted, followed by the currency string.
                    Text(text = "${(item.subtotal.formatAmount())} $currency", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodySmall)
                }
                // Service items get only a badge and no quantity controls, so their quantity
                // cannot be changed from this row, but they can still be removed and repriced.
                if (item.product.isService) {
                    Surface(modifier = androidx.compose.ui.Modifier.padding(horizontal = 6.dp), shape = RoundedCornerShape(6.dp), color = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.15f), content = {
                        Text(text = "Service", modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp), style = MaterialTheme.typography.labelSmall)
                    })
                } else {
                    // Only the product id is passed, so the callback alone decides how much the
                    // quantity changes and what happens at low quantities.
                    IconButton(onClick = { onDecrement(item.product.id) }, content = { Icon(Icons.Default.Remove, contentDescription = null) })
                    // A null editing id means no row is being edited, so every row shows plain
                    // text. Because a single id is stored, sharing the holder across rows limits
                    // editing to one row at a time.
                    if (editingQtyProductId.value != item.product.id) {
                        // Tapping copies the displayed quantity into the draft, using the same
                        // formatting, so editing starts from what the user sees.
                        Text(text = (item.quantity.formatAmount(false)), modifier = androidx.compose.ui.Modifier
                            .clickable(onClick = {
                                editingQtyProductId.value = item.product.id
                                editingQtyValue.value = item.quantity.formatAmount(false)
                            })
                            .padding(horizontal = 6.dp), fontWeight = FontWeight.Bold)
                    } else {
                        OutlinedTextField(value = editingQtyValue.value, onValueChange = { editingQtyValue.value = it }, singleLine = true, modifier = androidx.compose.ui.Modifier.width(76.dp), textStyle = MaterialTheme.typography.bodyMedium.copy(textAlign = TextAlign.Center), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), trailingIcon = {
                            // Confirms the typed quantity and leaves edit mode
                            IconButton(onClick = {
                                val next = editingQtyValue.value.toDoubleOrNull()
                                if (next != null) {
                                    onQuantityChange(item.product.id, next)
                                }
                                editingQtyProductId.value = null
                            }) {
                                Icon(Icons.Default.Check, contentDescription = null)
                            }
                        })
                    }
                    IconButton(onClick = { onIncrement(item.product.id) }, content = { Icon(Icons.Default.Add, contentDescription = null) })
                }
                // Removal is offered for both goods and services.
                IconButton(onClick = { onRemove(item.product.id) }, content = { Icon(Icons.Default.Delete, contentDescription = null) })
            }
            // Each keystroke updates the local text and sends the raw string to onUnitPriceChange,
            // so partial input like "12." reaches the callback, and parsing it is left to the
            // callback.
            OutlinedTextField(value = priceText.value, onValueChange = { priceText.value = it; onUnitPriceChange(item.product.id, it) }, modifier = androidx.compose.ui.Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), singleLine = true, label = { Text("Unit price") }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal))
        }
    }
}
