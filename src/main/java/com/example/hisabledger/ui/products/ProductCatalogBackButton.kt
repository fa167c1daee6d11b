/*
 * Supplies a top-bar icon button that navigates up through the held navigation controller.
 */
package com.example.hisabledger.ui.products

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/**
 * Back button for the Product Catalog top bar.
 */
internal class ProductCatalogBackButton(private val navController: NavController) {
    @Composable
    fun BackButton() {
        // The Boolean returned by navigateUp, false when nothing can be popped, is ignored.
        IconButton(
            onClick = { navController.navigateUp() },
            content = ProductCatalogSlots.backIcon
        )
    }
}
