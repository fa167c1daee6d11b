/*
 * Builds the entries of the catalog top bar's overflow menu, and every click first hides the menu
 * by clearing showMoreMenu. Each action then goes through the held navigation controller, one of
 * the activity-result launchers, or a state flag the caller owns. Export happens in two steps: the
 * CSV text is stored in pendingExport before the create-document launcher opens, so the launcher's
 * result handler can write it.
 */
package com.example.hisabledger.ui.products

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController

/**
 * Dropdown menu content for the Product Catalog top bar.
 */
internal class ProductCatalogMoreMenu(
    private val navController: NavController,
    private val importLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val viewModel: ProductCatalogViewModel,
    private val exportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val templateLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val showMoreMenu: MutableState<Boolean>,
    private val pendingExport: MutableState<String?>,
    private val showGuideSheet: MutableState<Boolean>
) {
    /**
     * As an extension on ColumnScope, it must be called inside the menu's column content.
     */
    @Composable
    fun ColumnScope.MoreMenuItems() {
        DropdownMenuItem(
            text = ProductCatalogSlots.purchaseInvoiceText,
            onClick = { showMoreMenu.value = false; navController.navigate("purchase_invoice") },
            leadingIcon = ProductCatalogSlots.purchaseInvoiceIcon
        )
        // The broad MIME list lets the picker offer CSV files that are tagged with any of these
        // types.
        DropdownMenuItem(
            text = ProductCatalogSlots.importCsvText,
            onClick = { showMoreMenu.value = false; importLauncher.launch(arrayOf("text/*", "text/csv", "text/comma-separated-values", "application/csv", "application/vnd.ms-excel", "application/octet-stream")) },
            leadingIcon = ProductCatalogSlots.importCsvIcon
        )
        // Order matters: pendingExport must be set before launch so the text is ready when the Uri
        // comes back.
        DropdownMenuItem(
            text = ProductCatalogSlots.exportCsvText,
            onClick = { showMoreMenu.value = false; pendingExport.value = viewModel.exportCsv(); exportLauncher.launch("hisab_products.csv") },
            leadingIcon = ProductCatalogSlots.exportCsvIcon
        )
        // Only the suggested file name goes to the picker here, and nothing is staged in
        // pendingExport.
        DropdownMenuItem(
            text = ProductCatalogSlots.csvTemplateText,
            onClick = { showMoreMenu.value = false; templateLauncher.launch("hisab_products_template.csv") },
            leadingIcon = ProductCatalogSlots.csvTemplateIcon
        )
        // This only raises showGuideSheet, and the caller decides how the sheet is shown.
        DropdownMenuItem(
            text = ProductCatalogSlots.guideText,
            onClick = { showMoreMenu.value = false; showGuideSheet.value = true },
            leadingIcon = ProductCatalogSlots.guideIcon
        )
    }
}
