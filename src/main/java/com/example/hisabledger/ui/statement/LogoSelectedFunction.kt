/*
 * Wraps a CreateStatementViewModel as a one-argument Uri callback that hands each chosen logo Uri
 * to onLogoSelected.
 */
package com.example.hisabledger.ui.statement

import android.net.Uri
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class LogoSelectedFunction(
    receiver: Any,
) : FunctionReferenceImpl(
    1,
    receiver,
    CreateStatementViewModel::class.java,
    "onLogoSelected",
    "onLogoSelected(Landroid/net/Uri;)V",
    0,
), Function1<Uri, Unit> {
    /**
     * The Any receiver is cast on every call, and anything other than the view model throws
     * ClassCastException.
     */
    override fun invoke(uri: Uri) {
        (this.receiver as CreateStatementViewModel).onLogoSelected(uri)
    }
}
