/*
 * Turns onBroadcastTitleChanged into a (String) -> Unit callback bound to one view model.
 */
package com.example.hisabledger.ui.admin

internal class BroadcastTitleChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(title: String) {
        viewModel.onBroadcastTitleChanged(title)
    }
}
