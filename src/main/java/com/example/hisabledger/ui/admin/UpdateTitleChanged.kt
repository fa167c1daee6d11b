/*
 * Turns onUpdateTitleChanged into a (String) -> Unit callback bound to one view model.
 */
package com.example.hisabledger.ui.admin

internal class UpdateTitleChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(title: String) {
        viewModel.onUpdateTitleChanged(title)
    }
}
