/*
 * Wraps saveUpdateConfig as a no-argument callback bound to one view model.
 */
package com.example.hisabledger.ui.admin

internal class SaveUpdateConfig(private val viewModel: AdminDashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.saveUpdateConfig()
    }
}
