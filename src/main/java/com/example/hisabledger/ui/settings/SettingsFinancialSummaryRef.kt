/*
 * Exposes the view model's financial-summary handler as a bound function reference.
 */
package com.example.hisabledger.ui.settings

private fun settingsFinancialSummaryRef(viewModel: SettingsViewModel): (Boolean) -> Unit {
    return viewModel::onFinancialSummaryChanged
}
