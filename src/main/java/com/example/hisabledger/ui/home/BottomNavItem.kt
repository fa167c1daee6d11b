/*
 * Defines the fixed set of bottom navigation destinations, each pairing a route string with a
 * title string resource and an icon.
 */
package com.example.hisabledger.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.ui.graphics.vector.ImageVector

import com.example.hisabledger.R

/**
 * Declaration order sets each entry's ordinal and the order in which entries and values() return
 * them.
 */
enum class BottomNavItem(val route: String, val titleRes: Int, val icon: ImageVector) {
    Home("home", R.string.home, Icons.Default.Home),
    Sections("sections", R.string.sections, Icons.Default.Folder),
    Reports("reports", R.string.reports, Icons.AutoMirrored.Filled.ReceiptLong),
    Settings("settings", R.string.settings, Icons.Default.Settings),
}
