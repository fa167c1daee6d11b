/*
 * Turns onUpdateChangelogChanged into a (String) -> Unit callback and passes each changelog edit
 * through unchanged.
 */
package com.example.hisabledger.ui.admin

internal class UpdateChangelogChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(changelog: String) {
        viewModel.onUpdateChangelogChanged(changelog)
    }
}
