/*
 * Renders the general block of the settings column: profile, plan, language and a dark-mode
 * switch, each separated by a divider. The three navigation rows push fixed route strings onto the
 * passed NavController. The dark-mode switch sends changes to the view model. Both State
 * parameters are read during composition, so a change in either recomposes the row that uses it.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.example.hisabledger.R

@Composable
internal fun ColumnScope.SettingsGeneralSection(
    navController: NavController,
    viewModel: SettingsViewModel,
    language: State<String>,
    isDarkModeEnabled: State<Boolean>
) {
    SettingItem(
        icon = Icons.Default.Person,
        title = stringResource(R.string.profile),
        subtitle = stringResource(R.string.edit_personal_information),
        onClick = { navController.navigate("profile_screen") }
    )
    SettingDivider()
    SettingItem(
        icon = Icons.Default.WorkspacePremium,
        title = "خطتي والاشتراك",
        subtitle = "عرض الاستخدام الحالي، الحدود، وخيارات الترقية",
        onClick = { navController.navigate("my_plan_screen") }
    )
    SettingDivider()
    SettingItem(
        icon = Icons.Default.Language,
        title = stringResource(R.string.language),
        subtitle = if (language.value == "ar") "العربية" else "English",
        onClick = { navController.navigate("language_selection_screen") }
    )
    SettingDivider()
    SettingSwitchItem(
        icon = Icons.Default.DarkMode,
        title = stringResource(R.string.dark_mode),
        subtitle = stringResource(R.string.enable_dark_mode),
        checked = isDarkModeEnabled.value,
        onCheckedChange = viewModel::onDarkModeChanged
    )
}
