/*
 * Turns a CreateStatementViewModel into a one-argument Boolean callback that passes the notes
 * switch state to onIncludeTransactionNotesToggled.
 */
package com.example.hisabledger.ui.statement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class IncludeTransactionNotesFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onIncludeTransactionNotesToggled",
    "onIncludeTransactionNotesToggled(Z)V",
    0,
), Function1<Boolean, Unit> {
    /**
     * The Boolean is forwarded unchanged, and the cast throws ClassCastException unless the
     * receiver is the view model.
     */
    override fun invoke(include: Boolean) {
        (this.receiver as CreateStatementViewModel).onIncludeTransactionNotesToggled(include)
    }
}
