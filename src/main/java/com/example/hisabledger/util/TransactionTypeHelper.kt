/*
 * Maps each TransactionType to a string resource and a display colour, and picks a label that
 * prefers a caller-supplied custom text over that resource. The two displayLabel overloads follow
 * the same fallback rule: one resolves through a Context for code outside Compose, the other
 * resolves inside composition.
 */
package com.example.hisabledger.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.TransactionType

fun TransactionType.stringRes(): Int = when (this) {
    TransactionType.LEND -> R.string.transaction_type_lend
    TransactionType.BORROW -> R.string.transaction_type_borrow
    TransactionType.RECEIVE_PAYMENT -> R.string.transaction_type_receive_payment
    TransactionType.MAKE_PAYMENT -> R.string.transaction_type_make_payment
}

/**
 * LEND and MAKE_PAYMENT share one colour and BORROW and RECEIVE_PAYMENT share the other; because
 * the when is exhaustive over the enum, adding a constant will not compile until it is mapped
 * here.
 */
fun TransactionType.color(): Color = when (this) {
    TransactionType.LEND, TransactionType.MAKE_PAYMENT -> Color(0xFF16A34A)
    TransactionType.BORROW, TransactionType.RECEIVE_PAYMENT -> Color(0xFFDC2626)
}

/**
 * A custom entry that is null, empty or only whitespace falls back to stringRes(); for example, a
 * map holding LEND to " " still yields the resource text.
 */
fun TransactionType.displayLabel(context: Context, customLabels: Map<TransactionType, String>? = null): String {
    val custom = customLabels?.get(this)
    return if (!custom.isNullOrBlank()) custom else context.getString(stringRes())
}

/** The context form as a plain function, for callers that pass the type. */
@JvmName("displayLabelOf")
fun displayLabel(type: TransactionType, context: Context, customLabels: Map<TransactionType, String>? = null): String =
    type.displayLabel(context, customLabels)

/**
 * Must be called from composition because stringResource reads the current composition's
 * resources.
 */
@Composable
fun TransactionType.displayLabel(customLabels: Map<TransactionType, String>? = null): String {
    val custom = customLabels?.get(this)
    return if (!custom.isNullOrBlank()) custom else stringResource(stringRes())
}
