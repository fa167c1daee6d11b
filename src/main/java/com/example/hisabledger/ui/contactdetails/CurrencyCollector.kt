/*
 * Writes each emitted string into the view model's _selectedCurrency; the latest emission replaces
 * earlier ones.
 */
package com.example.hisabledger.ui.contactdetails

import kotlinx.coroutines.flow.FlowCollector

class CurrencyCollector(private val viewModel: ContactDetailsViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        viewModel._selectedCurrency.value = value
    }
}
