/*
 * Colours that the product and sales screens give each product type and money figure.
 */
package com.example.hisabledger.ui.products

import androidx.compose.ui.graphics.Color

val ProfitGreen = Color(0xFF2E7D32)
val PoolBlue = Color(0xFF1565C0)
val PackageViolet = Color(0xFF6A1B9A)
val ServiceAmber = Color(0xFFEF8F00)
val CashGreen = Color(0xFF388E3C)
val CreditAmber = Color(0xFFF57C00)
