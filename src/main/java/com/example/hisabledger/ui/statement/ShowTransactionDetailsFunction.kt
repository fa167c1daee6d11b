/*
 * Turns a CreateStatementViewModel into a one-argument Boolean callback that passes the
 * transaction-details switch state to onShowTransactionDetailsToggled.
 */
package com.example.hisabledger.ui.statement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class ShowTransactionDetailsFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onShowTransactionDetailsToggled",
    "onShowTransactionDetailsToggled(Z)V",
    0,
), Function1<Boolean, Unit> {
    /**
     * The new value is forwarded as is, not inverted, and a non-view-model receiver makes the cast
     * throw ClassCastException.
     */
    override fun invoke(show: Boolean) {
        (this.receiver as CreateStatementViewModel).onShowTransactionDetailsToggled(show)
    }
}
