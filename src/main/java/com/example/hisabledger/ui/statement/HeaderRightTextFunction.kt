/*
 * Binds a CreateStatementViewModel into a String callback so each edit of the right header text
 * reaches onHeaderRightTextChanged.
 */
package com.example.hisabledger.ui.statement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class HeaderRightTextFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onHeaderRightTextChanged",
    "onHeaderRightTextChanged(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The text is passed on unchanged, and a receiver of any other type fails the cast with
     * ClassCastException.
     */
    override fun invoke(text: String) {
        (this.receiver as CreateStatementViewModel).onHeaderRightTextChanged(text)
    }
}
