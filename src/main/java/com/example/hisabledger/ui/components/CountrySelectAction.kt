/*
 * Click handler for one list row: it reports its country to the callback, then closes the dialog
 * by clearing the shared flag.
 */
package com.example.hisabledger.ui.components

import androidx.compose.runtime.MutableState

/**
 * إجراء اختيار الدولة (يُستخدم داخل محتوى مكوّن واجهة المستخدم).
 */
internal class CountrySelectAction(
    private val onCountrySelected: (Country) -> Unit,
    private val country: Country,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onCountrySelected(country)
        showDialog.value = false
    }
}
