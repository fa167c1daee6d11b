/*
 * The app's Material 3 theme: a light and a dark colour scheme, chosen by the dark-mode setting.
 * cardDark is the dark scheme's surface, which screens compare against to tell the dark theme.
 */
package com.example.hisabledger.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val cardDark = Color(0xFF1E2433)

private val LightColors = lightColorScheme(
    primary = Color(0xFF1E6B52),
    onPrimary = Color.White,
    secondary = Color(0xFF3F51B5),
    onSecondary = Color.White,
    background = Color(0xFFF6F7F9),
    surface = Color.White,
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF7FD8B5),
    onPrimary = Color(0xFF00382A),
    secondary = Color(0xFFB4C0FF),
    onSecondary = Color(0xFF1A237E),
    background = Color(0xFF12161F),
    surface = cardDark,
)

@Composable
fun HisabLedgerTheme(isDarkMode: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = if (isDarkMode) DarkColors else LightColors, content = content)
}
