/*
 * Navigates to the invoice route built from the sale's id as a path segment. For example, id 42
 * gives "sale_invoice/42".
 */
package com.example.hisabledger.ui.products

import androidx.navigation.NavController
import com.example.hisabledger.domain.model.Sale

internal class OpenSaleInvoice(
    private val navController: NavController,
    private val sale: Sale
) : () -> Unit {
    override fun invoke() {
        navController.navigate("sale_invoice/${sale.id}")
    }
}
