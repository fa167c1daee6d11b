/*
 * Turns onBroadcastActionUrlChanged into a (String) -> Unit callback for edits to the action URL.
 */
package com.example.hisabledger.ui.admin

internal class BroadcastActionUrlChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.onBroadcastActionUrlChanged(url)
    }
}
