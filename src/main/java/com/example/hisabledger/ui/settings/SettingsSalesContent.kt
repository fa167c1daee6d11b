/*
 * Renders the sales part of the settings column as four rows, each with an icon, a localized title
 * and a description. Clicking a row pushes a fixed navigation route. Dividers sit only between
 * rows, never before the first or after the last. The content reads no state and only uses the
 * given NavController.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R

@Composable
fun ColumnScope.SettingsSalesContent(navController: NavController) {
    SettingItem(
        icon = Icons.Default.ShoppingCart,
        title = stringResource(R.string.quick_sale),
        subtitle = stringResource(R.string.quick_sale_desc),
        onClick = { navController.navigate("quick_sale_screen") },
    )
    SettingDivider()
    SettingItem(
        icon = Icons.Default.Storefront,
        title = stringResource(R.string.products_and_inventory),
        subtitle = stringResource(R.string.products_and_inventory_desc),
        onClick = { navController.navigate("product_catalog") },
    )
    SettingDivider()
    // This is the auto-mirrored receipt icon, which flips in right-to-left layouts, unlike the
    // other icons in this section.
    SettingItem(
        icon = Icons.AutoMirrored.Filled.ReceiptLong,
        title = stringResource(R.string.sales_history),
        subtitle = stringResource(R.string.sales_history_desc),
        onClick = { navController.navigate("sales_history") },
    )
    SettingDivider()
    SettingItem(
        icon = Icons.Default.BarChart,
        title = stringResource(R.string.sales_analytics),
        subtitle = stringResource(R.string.sales_analytics_desc),
        onClick = { navController.navigate("sales_analytics") },
    )
}
