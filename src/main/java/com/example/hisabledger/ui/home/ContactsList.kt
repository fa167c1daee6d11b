/*
 * The home list: the summary item first, then the paged contacts (or the empty item), then the
 * footer item; the contacts are left out while home's contacts section is hidden. A row shows the
 * contact's name, phone and balance with its side, and the nets in other currencies. A tap opens
 * the contact, or toggles it while selecting; a long press starts selecting with that contact.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey
import com.example.hisabledger.domain.ledger.balanceSide
import com.example.hisabledger.domain.ledger.sideLabel
import com.example.hisabledger.util.formatAmount
import kotlin.math.abs

/**
 * Builds the list in a fixed order: summary, then either the empty item or the contact rows, then
 * the footer. Selection state is owned by the caller, and every click only reports a contact id
 * through a callback.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ContactsList(
    modifier: Modifier,
    lazyPagingItems: LazyPagingItems<HomeContact>,
    layoutMode: HomeLayoutMode,
    isMultiSelectMode: Boolean,
    selectedContacts: Set<String>,
    onToggleSelection: (String) -> Unit,
    onContactClick: (String) -> Unit,
    contentPadding: PaddingValues,
    listState: LazyListState,
    showContacts: Boolean,
    summaryItem: @Composable LazyItemScope.() -> Unit,
    emptyItem: @Composable LazyItemScope.() -> Unit,
    footerItem: @Composable LazyItemScope.() -> Unit,
) {
    LazyColumn(modifier = modifier, state = listState, contentPadding = contentPadding) {
        // The summary is always present, even when contacts are hidden.
        item(key = "summary") { summaryItem() }
        // The empty item appears only when contacts are shown and the pager reports no items.
        if (showContacts && lazyPagingItems.itemCount == 0) {
            item(key = "empty") { emptyItem() }
        }
        // Items are keyed by contact id, so rows keep their identity and scroll position as pages
        // load. LazyColumn requires these keys to be unique.
        if (showContacts) items(count = lazyPagingItems.itemCount, key = lazyPagingItems.itemKey { it.summary.contact.id }) { index ->
            val row = lazyPagingItems[index] ?: return@items
            val id = row.summary.contact.id
            // The balance is converted to Double for the side and amount helpers.
            val balance = row.summary.balance.toDouble()
            // In multi-select mode a tap toggles the contact; otherwise it opens the contact. A
            // long press always toggles, which is how a first selection enters the set.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = if (layoutMode == HomeLayoutMode.CARDS) 6.dp else 2.dp)
                    .combinedClickable(
                        onClick = { if (isMultiSelectMode) onToggleSelection(id) else onContactClick(id) },
                        onLongClick = { onToggleSelection(id) }
                    ),
                colors = if (id in selectedContacts) CardDefaults.cardColors(MaterialTheme.colorScheme.primaryContainer) else CardDefaults.cardColors()
            ) {
                Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox shows only in multi-select mode and reports the same toggle as
                    // a tap.
                    if (isMultiSelectMode) Checkbox(checked = id in selectedContacts, onCheckedChange = { onToggleSelection(id) })
                    Column(Modifier.weight(1f)) {
                        Text(row.summary.contact.name, fontWeight = FontWeight.Bold)
                        if (row.summary.contact.phone.isNotBlank()) {
                            Text(row.summary.contact.phone, style = MaterialTheme.typography.bodySmall)
                        }
                        // Each other-currency net is shown as an absolute amount with the side
                        // worked out from its own sign.
                        row.otherBalances.forEach { (code, amount) ->
                            Text("${abs(amount).formatAmount()} $code ${sideLabel(balanceSide(amount))}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    // The main balance uses the same rule. Example: -15.0 shows the formatted 15
                    // with the label for balanceSide(-15.0).
                    Text("${abs(balance).formatAmount()} ${sideLabel(balanceSide(balance))}", fontWeight = FontWeight.Bold)
                }
            }
        }
        // The footer is always the last item.
        item(key = "footer") { footerItem() }
    }
}
