/*
 * Groups the three string resources, the icon and the accent colour that describe one guide entry.
 */
package com.example.hisabledger.ui.guide

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Private, so only code in this file can build or read it.
 */
private data class GuideSection(
    @StringRes val titleRes: Int,
    @StringRes val descRes: Int,
    @StringRes val tipRes: Int,
    val icon: ImageVector,
    val accent: Color,
)
