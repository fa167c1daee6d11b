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
import com.example.hisabledger.ui.admin.AdminDashboardScreen
import com.example.hisabledger.ui.contactdetails.ContactDetailsScreen
import com.example.hisabledger.ui.feedback.FeatureFeedbackScreen
import com.example.hisabledger.ui.guide.AppGuideScreen
import com.example.hisabledger.ui.home.HomeScreen
import com.example.hisabledger.ui.home.Screens
import com.example.hisabledger.ui.managesections.ManageSectionsScreen
import com.example.hisabledger.ui.monetization.MyPlanScreen
import com.example.hisabledger.ui.monetization.PaywallScreen
import com.example.hisabledger.ui.products.ProductCatalogScreen
import com.example.hisabledger.ui.products.PurchaseInvoiceScreen
import com.example.hisabledger.ui.products.QuickSaleScreen
import com.example.hisabledger.ui.products.SaleInvoiceScreen
import com.example.hisabledger.ui.products.SalesAnalyticsScreen
import com.example.hisabledger.ui.products.SalesHistoryScreen
import com.example.hisabledger.ui.project.ProjectDetailsScreen
import com.example.hisabledger.ui.project.ProjectsScreen
import com.example.hisabledger.ui.recurring.RecurringDetailScreen
import com.example.hisabledger.ui.recurring.RecurringRulesScreen
import com.example.hisabledger.ui.reports.AnalyticsReportScreen
import com.example.hisabledger.ui.reports.ReportsScreen
import com.example.hisabledger.ui.settings.AboutScreen
import com.example.hisabledger.ui.settings.CurrencyManagementScreen
import com.example.hisabledger.ui.settings.LanguageSelectionScreen
import com.example.hisabledger.ui.settings.SettingsScreen
import com.example.hisabledger.ui.settings.profile.ProfileScreen
import com.example.hisabledger.ui.statement.CreateStatementScreen
import com.example.hisabledger.ui.statement.StatementHistoryScreen
import com.example.hisabledger.ui.statement.StatementReportScreen
import com.example.hisabledger.ui.transactions.TransactionsScreen

/**
 * Composed only in AppContent's last branch, so this graph exists only after the block, lock,
 * onboarding and login checks pass; if that branch is left and later re-entered, the remembered
 * controller is created anew and starts again at home.
 */
@Composable
fun AppNavHost() {
    // Most screens get this controller and navigate on their own; the transactions and
    // currency-management screens get lambdas built from it instead.
    val navController = rememberNavController()
    // The start route must match one registered below exactly; "home" does, so it is the root of
    // the back stack.
    NavHost(navController = navController, startDestination = "home") {
        // home, contacts, sections, contact details
        composable("home") { HomeScreen(navController) }
        composable("sections") { ManageSectionsScreen(navController) }
        // {contactId} is a path argument with no default, so every navigate call must fill the
        // segment, and as a string type it accepts any text.
        composable("contact_details/{contactId}", arguments = listOf(navArgument("contactId") { type = NavType.StringType })) {
            ContactDetailsScreen(navController)
        }
        // The route text comes from Screens.AddEditContact; contactId falls back to "-1" whenever
        // the navigated string gives no value for it.
        composable(
            Screens.AddEditContact.route,
            arguments = listOf(navArgument("contactId") { type = NavType.StringType; defaultValue = "-1" })
        ) { AddEditContactScreen(navController) }

        // transactions, recurring rules, activity log
        composable(
            "add_edit_transaction?contactId={contactId}&transactionId={transactionId}&batch={batch}",
            arguments = listOf(
                navArgument("contactId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("transactionId") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("batch") { type = NavType.BoolType; defaultValue = false },
            ),
        ) { AddEditTransactionScreen(navController) }
        // The only argument is an optional query, so plain "add_multiple_transactions" matches and
        // gives a null contactId.
        composable(
            "add_multiple_transactions?contactId={contactId}",
            arguments = listOf(navArgument("contactId") { type = NavType.StringType; nullable = true; defaultValue = null }),
        ) { AddMultipleTransactionsScreen(navController) }
        composable("transactions") {
            // TransactionsScreen gets callbacks, not the controller. Its details callback fills
            // only transactionId, so id 42 opens "add_edit_transaction?transactionId=42" with
            // contactId null and batch false from the defaults above. The recurring and invoice
            // callbacks fill the path segments of routes registered below, and up pops this entry.
            TransactionsScreen(
                onNavigateToTransactionDetails = { navController.navigate("add_edit_transaction?transactionId=$it") },
                onNavigateToRecurringDetail = { navController.navigate("recurring_detail/$it") },
                onNavigateToSaleInvoice = { navController.navigate("sale_invoice/$it") },
                onNavigateUp = { navController.popBackStack() },
            )
        }
        // Reached from the transactions screen's recurring callback through the detail route on
        // the next line.
        composable("recurring_rules") { RecurringRulesScreen(navController) }
        // No arguments list is given, so ruleId is read with the navigation library's default
        // string type.
        composable("recurring_detail/{ruleId}") { RecurringDetailScreen(navController) }
        composable("activity_log") { ActivityLogScreen(navController) }

        // products and sales
        composable("product_catalog") { ProductCatalogScreen(navController) }
        // saleId is an optional query of type Long, so "quick_sale_screen" alone gives -1, while
        // "quick_sale_screen?saleId=7" gives 7.
        composable(
            "quick_sale_screen?saleId={saleId}",
            arguments = listOf(navArgument("saleId") { type = NavType.LongType; defaultValue = -1L }),
        ) { QuickSaleScreen(navController) }
        // saleId is a required Long path segment, so the value that the transactions screen puts
        // into "sale_invoice/$it" has to read as a Long.
        composable("sale_invoice/{saleId}", arguments = listOf(navArgument("saleId") { type = NavType.LongType })) {
            SaleInvoiceScreen(navController)
        }
        composable("sales_history") { SalesHistoryScreen(navController) }
        composable("sales_analytics") { SalesAnalyticsScreen(navController) }
        composable("purchase_invoice") { PurchaseInvoiceScreen(navController) }

        // projects
        composable("projects") { ProjectsScreen(navController) }
        // projectId is a required Long path segment, unlike the string ids used by the contact
        // routes.
        composable("project_details/{projectId}", arguments = listOf(navArgument("projectId") { type = NavType.LongType })) {
            ProjectDetailsScreen(navController)
        }

        // statements and reports
        composable("create_statement_screen/{contactId}", listOf(navArgument("contactId") { type = NavType.StringType })) {
            // contactId is a required string segment here, with the same type as in
            // contact_details.
            CreateStatementScreen(navController)
        }
        composable(
            "statement_report_screen?contactIds={contactIds}&startDate={startDate}&endDate={endDate}&currency={currency}" +
                "&companyName={companyName}&companyLogoUri={companyLogoUri}&headerLeftText={headerLeftText}" +
                "&headerRightText={headerRightText}&showTransactionDetails={showTransactionDetails}" +
                "&includeTransactionNotes={includeTransactionNotes}",
            listOf("contactIds", "currency", "companyName", "companyLogoUri", "headerLeftText", "headerRightText").map {
                // Every argument is an optional query, matched by name, so list order does not
                // matter. The six strings default to "", startDate and endDate to -1,
                // showTransactionDetails to true and includeTransactionNotes to false.
                // "statement_report_screen?contactIds=a&startDate=100" therefore gives endDate -1,
                // currency "", details shown and notes left out. Values containing & or = must be
                // URL-encoded, or they split into extra query pairs.
                navArgument(it) { type = NavType.StringType; defaultValue = "" }
            } + listOf("startDate", "endDate").map { navArgument(it) { type = NavType.LongType; defaultValue = -1L } } +
                navArgument("showTransactionDetails") { type = NavType.BoolType; defaultValue = true } +
                navArgument("includeTransactionNotes") { type = NavType.BoolType; defaultValue = false }
        ) { StatementReportScreen(navController) }
        composable("statement_history_screen") { StatementHistoryScreen(navController) }
        composable("reports") { ReportsScreen(navController) }
        composable("analytics_report_screen") { AnalyticsReportScreen(navController) }

        // settings, profile, guide, about
        composable("settings") { SettingsScreen(navController) }
        composable("language_selection_screen") { LanguageSelectionScreen(navController) }
        // This screen takes a lambda that calls navigateUp rather than the controller.
        composable("currency_management_screen") { CurrencyManagementScreen(onNavigateUp = { navController.navigateUp() }) }
        composable("profile_screen") { ProfileScreen(navController) }
        composable("app_guide") { AppGuideScreen(navController) }
        composable("about_screen") { AboutScreen(navController) }

        // plans, feedback, admin
        composable("paywall_screen") { PaywallScreen(navController) }
        composable("my_plan_screen") { MyPlanScreen(navController) }
        composable("feature_feedback_screen") { FeatureFeedbackScreen(navController) }
        composable("admin_dashboard") { AdminDashboardScreen(navController) }
    }
}
