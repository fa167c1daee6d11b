/*
 * Immutable snapshot for a sale invoice screen: the sale, its credit allocation, each sale item
 * paired with its product, the contact and display text; the defaults describe loading with
 * nothing loaded.
 */
package com.example.hisabledger.ui.products

import com.example.hisabledger.domain.model.Contact
import com.example.hisabledger.domain.model.Product
import com.example.hisabledger.domain.model.Sale
import com.example.hisabledger.domain.model.SaleItem
import com.example.hisabledger.domain.sales.CreditSaleAllocation

/**
 * As a data class, copy changes single fields and keeps the rest.
 */
data class SaleInvoiceUiState(
    val sale: Sale? = null,
    val creditAllocation: CreditSaleAllocation? = null,
    val items: List<Pair<SaleItem, Product?>> = emptyList(),
    val contact: Contact? = null,
    val currencyCode: String = "",
    val companyName: String = "",
    val isLoading: Boolean = true,
    val cancelled: Boolean = false,
    val message: String? = null,
)
