/*
 * Declares a file-private filter choosing all, cash or credit sales.
 */
package com.example.hisabledger.ui.products

internal enum class SaleTypeFilter {
    ALL,
    CASH,
    CREDIT
}
