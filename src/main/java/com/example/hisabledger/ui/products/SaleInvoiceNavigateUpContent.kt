/*
 * Wraps the invoice bar's close button in an object implementing a composable lambda type, so it
 * fits any @Composable () -> Unit slot.
 */
package com.example.hisabledger.ui.products

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

/** زر شريط الفاتورة الذي يعود إلى الشاشة السابقة. */
internal class SaleInvoiceNavigateUpContent(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clicking pops one entry off the navigation back stack via navigateUp.
        IconButton(
            onClick = { navController.navigateUp() },
        ) { Icon(Icons.Default.Close, contentDescription = null) }
    }
}
