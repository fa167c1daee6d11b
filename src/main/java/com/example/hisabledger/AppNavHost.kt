/*
 * The main app's navigation graph, starting at "home". Each screen that exists registers its route
 * here.
 */
package com.example.hisabledger

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.example.hisabledger.ui.activity.ActivityLogScreen
import com.example.hisabledger.ui.addeditcontact.AddEditContactScreen
import com.example.hisabledger.ui.addedittransaction.AddEditTransactionScreen
import com.example.hisabledger.ui.addedittransaction.AddMultipleTransactionsScreen
import com.example.hisabledger.ui.contactdetails.ContactDetailsScreen
import com.example.hisabledger.ui.home.HomeScreen
import com.example.hisabledger.ui.home.Screens
import com.example.hisabledger.ui.managesections.ManageSectionsScreen
import com.example.hisabledger.ui.recurring.RecurringDetailScreen
import com.example.hisabledger.ui.recurring.RecurringRulesScreen
import com.example.hisabledger.ui.settings.SettingsScreen
import com.example.hisabledger.ui.transactions.TransactionsScreen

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
        composable(
            "add_edit_transaction?contactId={contactId}&transactionId={transactionId}&batch={batch}",
            arguments = listOf(
                navArgument("contactId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("transactionId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("batch") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { AddEditTransactionScreen(navController) }
        composable(
            "add_multiple_transactions?contactId={contactId}",
            arguments = listOf(navArgument("contactId") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { AddMultipleTransactionsScreen(navController) }
        composable("transactions") {
            TransactionsScreen(
                onNavigateToTransactionDetails = { navController.navigate("add_edit_transaction?transactionId=$it") },
                onNavigateToRecurringDetail = { navController.navigate("recurring_detail/$it") },
                onNavigateToSaleInvoice = { navController.navigate("sale_invoice/$it") },
                onNavigateUp = { navController.popBackStack() },
            )
        }
        composable("recurring_rules") { RecurringRulesScreen(navController) }
        composable("recurring_detail/{ruleId}") { RecurringDetailScreen(navController) }
        composable("activity_log") { ActivityLogScreen(navController) }

        // [8/12] products and sales

        // [9/12] projects

        // [10/12] statements and reports

        // [11/12] settings, profile, guide, about
        composable("settings") { SettingsScreen(navController) }

        // [12/12] plans, feedback, admin
    }
}
