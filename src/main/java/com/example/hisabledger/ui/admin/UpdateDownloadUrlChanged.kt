/*
 * Turns onUpdateDownloadUrlChanged into a (String) -> Unit callback for download URL edits.
 */
package com.example.hisabledger.ui.admin

internal class UpdateDownloadUrlChanged(private val viewModel: AdminDashboardViewModel) : (String) -> Unit {
    override fun invoke(url: String) {
        viewModel.onUpdateDownloadUrlChanged(url)
    }
}
