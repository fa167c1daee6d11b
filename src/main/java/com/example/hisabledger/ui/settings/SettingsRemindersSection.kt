/*
 * Adds two reminder switches, with a divider between them, to the caller's column. It is an
 * extension on ColumnScope, so it can only be invoked inside a Column. Each switch's checked
 * position comes from a State owned elsewhere, and each toggle goes straight to the view model.
 * The switch therefore shows whatever that state holds, not the tap itself.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R

// Reminder switches of the settings section.
internal class SettingsRemindersSection(
    private val viewModel: SettingsViewModel,
    private val isPaymentRemindersEnabled: State<Boolean>,
    private val isRecurringRemindersEnabled: State<Boolean>,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // The method reference is remembered per viewModel, so the same callback object is reused
        // across recompositions and only rebuilt when a different view model is passed.
        SettingSwitchItem(
            icon = Icons.Default.NotificationsActive,
            title = stringResource(R.string.payment_reminders),
            subtitle = "تنبيهك بمواعيد استحقاق الديون والدفعات",
            checked = isPaymentRemindersEnabled.value,
            onCheckedChange = remember(viewModel) { viewModel::onPaymentRemindersChanged },
        )
        SettingDivider()
        // Follows the same pattern as the first switch, bound to the recurring-reminder state and
        // its handler.
        SettingSwitchItem(
            icon = Icons.Default.Repeat,
            title = stringResource(R.string.recurring_reminders),
            subtitle = "تذكير بالمعاملات اليومية أو المتكررة",
            checked = isRecurringRemindersEnabled.value,
            onCheckedChange = remember(viewModel) { viewModel::onRecurringRemindersChanged },
        )
    }
}
