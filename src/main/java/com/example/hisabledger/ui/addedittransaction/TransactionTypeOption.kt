/*
 * Pairs a TransactionType with string resource ids for its label and indicator, a sign flag and an
 * icon.
 */
package com.example.hisabledger.ui.addedittransaction

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.hisabledger.domain.model.TransactionType

data class TransactionTypeOption(
    val type: TransactionType,
    @StringRes val labelRes: Int,
    @StringRes val indicatorRes: Int,
    val isPositive: Boolean,
    val icon: ImageVector
)
