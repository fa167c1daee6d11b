/*
 * Wraps viewModel.saveContact as a plain no-argument function object.
 */
package com.example.hisabledger.ui.addeditcontact

internal class SaveContactAction(
    private val viewModel: AddEditContactViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.saveContact()
    }
}
