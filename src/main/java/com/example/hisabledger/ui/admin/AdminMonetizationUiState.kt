/*
 * Immutable admin screen state; its defaults give an empty code list, not busy, and no message.
 */
package com.example.hisabledger.ui.admin

import com.example.hisabledger.domain.monetization.ActivationCode

data class AdminMonetizationUiState(
    val activationCodes: List<ActivationCode> = emptyList(),
    val isBusy: Boolean = false,
    val message: String? = null
)
