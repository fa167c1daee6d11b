/*
 * Shows four settings rows, separated by dividers, inside the caller's Column. Two rows navigate
 * to fixed routes, one opens the date-format dialog by setting a shared flag, and one toggles the
 * financial summary through the view model. The caller supplies every State; reading .value inside
 * Content makes the rows recompose when those values change.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachMoney
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Summarize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R

/**
 * Currency, sections, date format and financial summary settings as a standalone composable section.
 */
class SettingsFinancialSection(
    private val navController: NavController,
    private val viewModel: SettingsViewModel,
    private val currency: State<String>,
    private val dateFormat: State<String>,
    private val showDateFormatDialog: MutableState<Boolean>,
    private val isFinancialSummaryEnabled: State<Boolean>
) {
    /**
     * Content is an extension on ColumnScope, so it can only be called from inside a Column-like
     * block, for example with(section) { Content() }.
     */
    @Composable
    fun ColumnScope.Content() {
        // The subtitle puts the current currency value into a literal Arabic string instead of a
        // string resource.
        SettingItem(
            icon = Icons.Default.AttachMoney,
            title = stringResource(R.string.default_currency),
            subtitle = "الافتراضية: ${currency.value} • إدارة وإخفاء العملات",
            onClick = { navController.navigate("currency_management_screen") }
        )
        SettingDivider()
        SettingItem(
            icon = Icons.Default.Folder,
            title = stringResource(R.string.sections_setting),
            subtitle = stringResource(R.string.sections_setting_subtitle),
            onClick = { navController.navigate("sections") }
        )
        SettingDivider()
        // The click only sets showDateFormatDialog to true. Whoever owns and observes that flag
        // must show the dialog and later reset the flag.
        SettingItem(
            icon = Icons.Default.CalendarToday,
            title = stringResource(R.string.date_format),
            subtitle = dateFormat.value,
            onClick = { showDateFormatDialog.value = true }
        )
        SettingDivider()
        // The switch only displays isFinancialSummaryEnabled, which is read-only here. A change is
        // passed to onFinancialSummaryChanged, so the switch moves only when the view model's
        // updated state comes back through this State.
        SettingSwitchItem(
            icon = Icons.Default.Summarize,
            title = stringResource(R.string.show_financial_summary),
            subtitle = stringResource(R.string.show_hide_summary),
            checked = isFinancialSummaryEnabled.value,
            onCheckedChange = viewModel::onFinancialSummaryChanged
        )
    }
}
