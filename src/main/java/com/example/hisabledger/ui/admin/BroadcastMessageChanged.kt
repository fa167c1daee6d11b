/*
 * Turns onBroadcastMessageChanged into a (String) -> Unit callback for edits to the broadcast
 * message.
 */
package com.example.hisabledger.ui.admin

internal class BroadcastMessageChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(message: String) {
        viewModel.onBroadcastMessageChanged(message)
    }
}
