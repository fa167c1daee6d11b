/*
 * The home layout sheet: dark theme, row density, list or card layout, and the order of the home
 * sections (each moved up or down, and shown or hidden by its chip), and a reset to the default.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.moveHomeSection

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LayoutBottomSheet(
    currentTheme: Boolean,
    currentDensity: HomeDensity,
    currentLayoutMode: HomeLayoutMode,
    currentTabOrder: List<HomeSectionType>,
    hiddenSections: Set<HomeSectionType>,
    onThemeChange: (Boolean) -> Unit,
    onDensityChange: (HomeDensity) -> Unit,
    onLayoutModeChange: (HomeLayoutMode) -> Unit,
    onTabOrderChange: (List<HomeSectionType>) -> Unit,
    onVisibilityChange: (HomeSectionType, Boolean) -> Unit,
    onReset: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.customize_home_layout))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.dark_mode), Modifier.weight(1f))
                Switch(checked = currentTheme, onCheckedChange = onThemeChange)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                HomeDensity.entries.forEach {
                    FilterChip(selected = it == currentDensity, onClick = { onDensityChange(it) }, label = { Text(it.name) })
                }
                HomeLayoutMode.entries.forEach {
                    FilterChip(selected = it == currentLayoutMode, onClick = { onLayoutModeChange(it) }, label = { Text(it.name) })
                }
            }
            currentTabOrder.forEach { section ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    FilterChip(
                        selected = section !in hiddenSections,
                        onClick = { onVisibilityChange(section, section in hiddenSections) },
                        label = { Text(stringResource(section.labelRes())) },
                        modifier = Modifier.weight(1f)
                    )
                    IconButton(onClick = { onTabOrderChange(moveHomeSection(currentTabOrder, section, -1)) }) {
                        Icon(Icons.Default.ArrowUpward, contentDescription = stringResource(R.string.move_up))
                    }
                    IconButton(onClick = { onTabOrderChange(moveHomeSection(currentTabOrder, section, 1)) }) {
                        Icon(Icons.Default.ArrowDownward, contentDescription = stringResource(R.string.move_down))
                    }
                }
            }
            TextButton(onClick = onReset) { Text(stringResource(R.string.reset_default_layout)) }
        }
    }
}

/** The home piece's name as R holds it, for its chip in the sheet. */
private fun HomeSectionType.labelRes(): Int = when (this) {
    HomeSectionType.FINANCIAL_SUMMARY -> R.string.home_section_financial_summary
    HomeSectionType.ACCOUNT_SECTIONS -> R.string.home_section_account_sections
    HomeSectionType.SALES_INVENTORY -> R.string.home_section_sales_inventory
    HomeSectionType.PROJECTS -> R.string.home_section_projects
    HomeSectionType.RECENT_ACTIVITY -> R.string.home_section_recent_activity
    HomeSectionType.CONTACTS -> R.string.home_section_contacts
}
