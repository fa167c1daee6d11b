/*
 * Binds a CreateStatementViewModel into a String callback so each edit of the left header text
 * reaches onHeaderLeftTextChanged.
 */
package com.example.hisabledger.ui.statement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class HeaderLeftTextFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onHeaderLeftTextChanged",
    "onHeaderLeftTextChanged(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The text is forwarded as given, and the cast throws ClassCastException if the constructor
     * received a different object.
     */
    override fun invoke(text: String) {
        (this.receiver as CreateStatementViewModel).onHeaderLeftTextChanged(text)
    }
}
