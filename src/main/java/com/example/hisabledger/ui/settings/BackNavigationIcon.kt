/*
 * Draws a back-arrow icon button that calls navigateUp on the NavController it was built with,
 * each time it is clicked.
 */
package com.example.hisabledger.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

// Icon button that navigates up from the settings screen.
internal class BackNavigationIcon(
    private val navController: NavController,
) {
    @Composable
    operator fun invoke() {
        // The arrow icon has a null contentDescription, so this button supplies no spoken label of
        // its own.
        IconButton(
            onClick = { navController.navigateUp() },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) },
        )
    }
}
