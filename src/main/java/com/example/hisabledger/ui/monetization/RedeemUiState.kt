/*
 * Holds the redeem-in-progress flag and an optional message to show.
 */
package com.example.hisabledger.ui.monetization

data class RedeemUiState(
    val isRedeeming: Boolean = false,
    val message: String? = null
)
