/*
 * Turns onBroadcastActiveToggled into a (Boolean) -> Unit callback that forwards the new switch
 * value.
 */
package com.example.hisabledger.ui.admin

internal class BroadcastActiveToggled(private val viewModel: AdminDashboardViewModel) : (Boolean) -> Unit {
    override fun invoke(active: Boolean) {
        viewModel.onBroadcastActiveToggled(active)
    }
}
