/*
 * Adapts a CreateStatementViewModel into a one-argument String callback that forwards each company
 * name to its onCompanyNameChanged method.
 */
package com.example.hisabledger.ui.statement

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class CompanyNameChangeFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onCompanyNameChanged",
    "onCompanyNameChanged(Ljava/lang/String;)V",
    0,
), Function1<String, Unit> {
    /**
     * The receiver is typed Any, so a receiver that is not the view model throws
     * ClassCastException here.
     */
    override fun invoke(companyName: String) {
        (this.receiver as CreateStatementViewModel).onCompanyNameChanged(companyName)
    }
}
