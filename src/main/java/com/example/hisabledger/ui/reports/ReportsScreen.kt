/*
 * Builds the reports menu: a scaffold with a top bar and the shared bottom navigation, holding a
 * lazy list of tappable option cards that each navigate to a fixed route string, then an optional
 * ad card at the end. The ad comes from the bannerAd flow of ReportsAdViewModel, and ad
 * impressions and clicks go back to that view model. ReportOptionCard gives every menu entry the
 * same icon-and-text layout.
 */
package com.example.hisabledger.ui.reports

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NoteAdd
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.components.InternalAdCard
import com.example.hisabledger.ui.home.HomeBottomNavigation

/**
 * TopAppBar is an experimental Material3 API, so the opt-in is required for this function to
 * compile without errors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(navController: NavController, adViewModel: ReportsAdViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED. A null value means there is no ad,
    // and no ad item is added to the list.
    val bannerAd by adViewModel.bannerAd.collectAsStateWithLifecycle()

    Scaffold(
        topBar = { TopAppBar(title = { Text("Reports") }) },
        bottomBar = { HomeBottomNavigation(navController) }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .padding(paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // These items have no keys, so the list tracks them by position. Adding or reordering
            // entries shifts which slot keeps which state.
            item {
        // The -1 fills the path segment of the create_statement_screen route. The destination
        // decides what that value means.
        ReportOptionCard(
            title = stringResource(id = R.string.create_statement),
            description = stringResource(id = R.string.create_statement_desc),
            icon = Icons.AutoMirrored.Filled.NoteAdd,
            onClick = { navController.navigate("create_statement_screen/-1") }
        )
            }
            // Each card's route string must match a destination that the navigation graph has
            // registered, or navigate will fail when the card is tapped.
            item {
        ReportOptionCard(
            title = stringResource(id = R.string.statement_history),
            description = stringResource(id = R.string.statement_history_desc),
            icon = Icons.Default.History,
            onClick = { navController.navigate("statement_history_screen") }
        )
            }
            item {
        ReportOptionCard(
            title = stringResource(id = R.string.general_transactions_record),
            description = stringResource(id = R.string.general_transactions_desc),
            icon = Icons.AutoMirrored.Filled.ReceiptLong,
            onClick = { navController.navigate("transactions") }
        )
            }
            // Analytics reports and sales analytics share the BarChart icon, so only their text
            // tells them apart.
            item {
        ReportOptionCard(
            title = stringResource(id = R.string.analytics_reports),
            description = stringResource(id = R.string.analytics_reports_desc),
            icon = Icons.Default.BarChart,
            onClick = { navController.navigate("analytics_report_screen") }
        )
            }
            item {
        ReportOptionCard(
            title = stringResource(id = R.string.sales_history),
            description = stringResource(id = R.string.sales_history_desc),
            icon = Icons.Default.PointOfSale,
            onClick = { navController.navigate("sales_history") }
        )
            }
            item {
        ReportOptionCard(
            title = stringResource(id = R.string.sales_analytics),
            description = stringResource(id = R.string.sales_analytics_desc),
            icon = Icons.Default.BarChart,
            onClick = { navController.navigate("sales_analytics") }
        )
            }
            // The ad item always comes after the six fixed cards. Its key comes from the ad id, so
            // an ad with id 7 gets the key reports_ad_7. When a different ad arrives, it gets a
            // new item slot instead of reusing the old one's state.
            bannerAd?.let { ad ->
                item(key = "reports_ad_${ad.id}") {
                    // The arguments are positional, so their order must match the parameter order
                    // of InternalAdCard. The last lambda opens the paywall screen.
                    InternalAdCard(
                        ad,
                        adViewModel::onAdImpression,
                        adViewModel::onAdClick,
                        { navController.navigate("paywall_screen") }
                    )
                }
            }
        }
    }
}

/**
 * Lays out one reports entry as a full-width, elevated, rounded card. A tap anywhere on the card
 * calls onClick.
 */
@Composable
fun ReportOptionCard(title: String, description: String, icon: ImageVector, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The icon's content description is null, so accessibility services read only the
            // title and description text.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            // Title and description stack at the top-left of the space left over after the 32dp
            // icon and the 16dp gap.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(title, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
                Spacer(modifier = Modifier.height(4.dp))
                Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
