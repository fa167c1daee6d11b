/*
 * The "home" route: HomeScreenContent over HomeViewModel, with the main tabs' bottom navigation.
 * The search, layout-sheet and delete-dialog flags are kept here, as HomeScreenContent asks its
 * caller to.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.domain.usecase.DashboardData

@Composable
fun HomeScreen(navController: NavController, viewModel: HomeViewModel = hiltViewModel()) {
    val isMultiSelectMode by viewModel.isMultiSelectMode.collectAsState()
    val selectedContacts by viewModel.selectedContacts.collectAsState()
    val searchText by viewModel.searchText.collectAsState()
    val dashboardData by viewModel.dashboardData.collectAsState()
    val dashboardDataByCurrency by viewModel.dashboardDataByCurrency.collectAsState()
    val currencyChoices by viewModel.currencyChoices.collectAsState()
    val selectedCurrencyCode by viewModel.selectedCurrencyCode.collectAsState()
    val otherCurrencyTotals by viewModel.otherCurrencyTotals.collectAsState()
    var showDeleteDialog by remember { mutableStateOf(false) }
    var isSearchActive by remember { mutableStateOf(false) }
    var showLayoutSheet by remember { mutableStateOf(false) }

    Scaffold(bottomBar = { HomeBottomNavigation(navController) }) { padding ->
        Box(Modifier.padding(padding)) {
            HomeScreenContent(
                viewModel = viewModel,
                navController = navController,
                isMultiSelectMode = isMultiSelectMode,
                selectedContacts = selectedContacts,
                showDeleteConfirmationDialog = showDeleteDialog,
                setShowDeleteConfirmationDialog = { showDeleteDialog = it },
                isSearchActive = isSearchActive,
                setSearchActive = { isSearchActive = it },
                searchText = searchText,
                showLayoutSheet = showLayoutSheet,
                setShowLayoutSheet = { showLayoutSheet = it },
                dashboardData = dashboardData ?: DashboardData(0.0, 0.0, 0.0),
                dashboardDataByCurrency = dashboardDataByCurrency,
                currencyChoices = currencyChoices,
                selectedCurrencyCode = selectedCurrencyCode,
                otherCurrencyTotals = otherCurrencyTotals,
            )
        }
    }
}
