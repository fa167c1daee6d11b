/*
 * The main app's navigation graph, starting at "home". Each screen that exists registers its route
 * here.
 */
package com.example.hisabledger

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.NavType
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.hisabledger.ui.addeditcontact.AddEditContactScreen
import com.example.hisabledger.ui.contactdetails.ContactDetailsScreen
import com.example.hisabledger.ui.home.HomeScreen
import com.example.hisabledger.ui.home.Screens
import com.example.hisabledger.ui.managesections.ManageSectionsScreen
import com.example.hisabledger.ui.admin.AdminDashboardScreen
import com.example.hisabledger.ui.feedback.FeatureFeedbackScreen
import com.example.hisabledger.ui.monetization.MyPlanScreen
import com.example.hisabledger.ui.monetization.PaywallScreen
import com.example.hisabledger.ui.settings.SettingsScreen

@Composable
fun AppNavHost() {
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "home") {
        // [6/12] home, contacts, sections, contact details
        composable("home") { HomeScreen(navController) }
        composable("sections") { ManageSectionsScreen(navController) }
        composable("contact_details/{contactId}", arguments = listOf(navArgument("contactId") { type = NavType.StringType })) {
            ContactDetailsScreen(navController)
        }
        composable(
            Screens.AddEditContact.route,
            arguments = listOf(navArgument("contactId") { type = NavType.StringType; defaultValue = "-1" })
        ) { AddEditContactScreen(navController) }

        // [7/12] transactions, recurring rules, activity log

        // [8/12] products and sales

        // [9/12] projects

        // [10/12] statements and reports

        // [11/12] settings, profile, guide, about
        composable("settings") { SettingsScreen(navController) }

        // [12/12] plans, feedback, admin
        composable("paywall_screen") { PaywallScreen(navController) }
        composable("my_plan_screen") { MyPlanScreen(navController) }
        composable("feature_feedback_screen") { FeatureFeedbackScreen(navController) }
        composable("admin_dashboard") { AdminDashboardScreen(navController) }
    }
}
