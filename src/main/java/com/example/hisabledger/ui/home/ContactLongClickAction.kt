/*
 * A long press enters multi-select mode and then toggles the pressed row's contact in the
 * selection.
 */
package com.example.hisabledger.ui.home

internal class ContactLongClickAction(
    private val viewModel: HomeViewModel,
    private val row: HomeContact,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.enterMultiSelectMode()
        viewModel.toggleContactSelection(row.summary.contact.id)
    }
}
