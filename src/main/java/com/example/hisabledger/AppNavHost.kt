/*
 * The main app's navigation graph, starting at "home". Each screen that exists registers its route
 * here; the home tab is a plain screen with the bottom navigation until the full home lands.
 */
package com.example.hisabledger

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.hisabledger.ui.home.HomeBottomNavigation
import com.example.hisabledger.ui.guide.AppGuideScreen
import com.example.hisabledger.ui.settings.AboutScreen
import com.example.hisabledger.ui.settings.CurrencyManagementScreen
import com.example.hisabledger.ui.settings.LanguageSelectionScreen
import com.example.hisabledger.ui.settings.SettingsScreen
import com.example.hisabledger.ui.settings.profile.ProfileScreen

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "home") {
        // [6/12] home, contacts, sections, contact details
        composable("home") { PlainHome(navController) }

        // [7/12] transactions, recurring rules, activity log

        // [8/12] products and sales

        // [9/12] projects

        // [10/12] statements and reports

        // [11/12] settings, profile, guide, about
        composable("settings") { SettingsScreen(navController) }
        composable("language_selection_screen") { LanguageSelectionScreen(navController) }
        composable("currency_management_screen") { CurrencyManagementScreen(onNavigateUp = { navController.navigateUp() }) }
        composable("profile_screen") { ProfileScreen(navController) }
        composable("app_guide") { AppGuideScreen(navController) }
        composable("about_screen") { AboutScreen(navController) }

        // [12/12] plans, feedback, admin
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun PlainHome(navController: NavController) {
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.app_name)) }) },
        bottomBar = { HomeBottomNavigation(navController) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            Text(stringResource(R.string.home), style = MaterialTheme.typography.titleLarge)
        }
    }
}
