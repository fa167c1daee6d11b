/*
 * The pieces of home's header besides the summary, each shown in the stored home-section order:
 * the section filter (ACCOUNT_SECTIONS), the debt filter and sort above the contacts (CONTACTS),
 * today's sales with the links to the products and quick-sale screens (SALES_INVENTORY), and the
 * recent activity (RECENT_ACTIVITY).
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.Card
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.util.formatAmount

/** "All" clears the filter; a section chip selects that section, or clears it when it is the one selected. */
@Composable
fun HomeSectionFilter(viewModel: HomeViewModel) {
    // sections supplies the chips, and selected is the chosen section's id, or null for all.
    val sections by viewModel.sections.collectAsState()
    val selected by viewModel.selectedSectionFilter.collectAsState()
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // "All" reuses onSelectSection with the currently selected id and relies on its toggle to
        // clear the filter. When nothing is selected the tap does nothing.
        FilterChip(selected = selected == null, onClick = { selected?.let(viewModel::onSelectSection) }, label = { Text(stringResource(R.string.all)) })
        sections.forEach { section ->
            FilterChip(selected = section.id == selected, onClick = { viewModel.onSelectSection(section.id) }, label = { Text(section.name) })
        }
    }
}

/**
 * Shows one filter chip per DebtFilter with its count, plus a sort menu. The filter, counts and
 * sort all come from the view model, and choices go back through its two handlers.
 */
@Composable
fun HomeDebtFilterBar(viewModel: HomeViewModel) {
    val filter by viewModel.debtFilter.collectAsState()
    val counts by viewModel.debtFilterCounts.collectAsState()
    val sort by viewModel.contactSortOption.collectAsState()
    var sortMenu by remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(Modifier.weight(1f).horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // The when has no else branch, so every DebtFilter needs a label here. A filter
            // missing from counts shows 0.
            DebtFilter.entries.forEach { option ->
                val label = when (option) {
                    DebtFilter.ALL -> R.string.all
                    DebtFilter.FOR_YOU -> R.string.for_you
                    DebtFilter.ON_YOU -> R.string.on_you
                    DebtFilter.SETTLED -> R.string.settled
                }
                FilterChip(
                    selected = option == filter,
                    onClick = { viewModel.onDebtFilterSelected(option) },
                    label = { Text("${stringResource(label)} (${counts[option] ?: 0})") }
                )
            }
        }
        // The Box anchors the dropdown menu to the sort icon.
        Box {
            IconButton(onClick = { sortMenu = true }) {
                Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = stringResource(R.string.sort_contacts))
            }
            DropdownMenu(expanded = sortMenu, onDismissRequest = { sortMenu = false }) {
                // The active sort option is shown in bold. Picking any option closes the menu
                // before the choice is reported to the view model.
                ContactSortOption.entries.forEach { option ->
                    val label = when (option) {
                        ContactSortOption.RECENT_ACTIVITY -> R.string.sort_recent_activity
                        ContactSortOption.NAME_ASC -> R.string.sort_name_asc
                        ContactSortOption.NAME_DESC -> R.string.sort_name_desc
                        ContactSortOption.HIGHEST_FOR_YOU -> R.string.sort_highest_for_you
                        ContactSortOption.HIGHEST_ON_YOU -> R.string.sort_highest_on_you
                        ContactSortOption.HIGHEST_ABSOLUTE -> R.string.sort_highest_absolute
                    }
                    DropdownMenuItem(
                        text = { Text(stringResource(label), fontWeight = if (option == sort) FontWeight.Bold else null) },
                        onClick = { sortMenu = false; viewModel.onContactSortSelected(option) }
                    )
                }
            }
        }
    }
}

/**
 * Shows today's revenue and order count, the product total, and a low-stock line only when any
 * product is low. Two buttons open the product catalog and quick sale routes.
 */
@Composable
fun HomeSalesCard(viewModel: HomeViewModel, navController: NavController) {
    val overview by viewModel.salesOverview.collectAsState()
    Card(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Column(Modifier.padding(12.dp)) {
            Text(stringResource(R.string.sales_and_inventory), fontWeight = FontWeight.Bold)
            Text("${stringResource(R.string.date_range_today)}: ${overview.todayRevenue.formatAmount()} (${overview.todayOrderCount})")
            Text("${stringResource(R.string.total_products)}: ${overview.totalProducts}")
            // The low-stock count is passed as a format argument to the string resource.
            if (overview.lowStockCount > 0) Text(stringResource(R.string.low_stock_count, overview.lowStockCount))
            Row {
                TextButton(onClick = { navController.navigate("product_catalog") }) { Text(stringResource(R.string.products)) }
                TextButton(onClick = { navController.navigate("quick_sale_screen") }) { Text(stringResource(R.string.quick_sale)) }
            }
        }
    }
}

/** The latest few entries; a tap opens the contact's ledger. */
@Composable
fun HomeRecentActivity(viewModel: HomeViewModel, navController: NavController) {
    val activity by viewModel.recentActivity.collectAsState()
    // Returns early, so an empty activity list draws nothing at all, not even the heading.
    if (activity.isEmpty()) return
    Column(Modifier.padding(vertical = 4.dp)) {
        Text(stringResource(R.string.home_section_recent_activity), fontWeight = FontWeight.Bold)
        // At most five entries are shown, however many the view model holds.
        activity.take(5).forEach {
            // clickable is placed before padding, so the whole padded row responds to a tap and
            // opens that entry's contact.
            Text(
                "${it.contactName}: ${it.amount.formatAmount()}",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth().clickable { navController.navigate("contact_details/${it.contactId}") }.padding(4.dp)
            )
        }
    }
}
