/*
 * The bottom bar of the main tabs (BottomNavItem). Only tabs whose route the NavHost holds are
 * shown; choosing one goes back to the start destination first, so tabs don't pile up.
 */
package com.example.hisabledger.ui.home

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState

@Composable
fun HomeBottomNavigation(navController: NavController) {
    val current by navController.currentBackStackEntryAsState()
    NavigationBar {
        BottomNavItem.entries.filter { navController.graph.findNode(it.route) != null }.forEach { item ->
            NavigationBarItem(
                selected = current?.destination?.route == item.route,
                onClick = {
                    navController.navigate(item.route) {
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = true
                    }
                },
                icon = { Icon(item.icon, contentDescription = null) },
                label = { Text(stringResource(item.titleRes)) },
            )
        }
    }
}
