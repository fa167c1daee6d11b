/*
 * Shows each emitted string as a long-duration Android toast in the given context.
 */
package com.example.hisabledger.ui.contactdetails

import android.content.Context
import android.widget.Toast

import kotlinx.coroutines.flow.FlowCollector

internal class ToastFlowCollector(private val context: Context) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        Toast.makeText(context, value, Toast.LENGTH_LONG).show()
    }
}
