/*
 * Renders the home screen: a Scaffold whose top bar switches between a multi-select bar and a
 * search and menu bar, a start-positioned add button, and a paged contact list headed by a
 * currency summary, plus a layout sheet and a delete dialog drawn over it. The show and hide flags
 * for search, sheet and dialog are passed in with setters, so the caller owns that state. The view
 * model supplies uiState, the paged contacts and the list scroll state, and handles every user
 * action. Deletion takes two steps: the multi-select bar opens the dialog, and only its confirm
 * button calls the view model to delete.
 */
package com.example.hisabledger.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.compose.collectAsLazyPagingItems
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.monetization.LimitCheckResult
import com.example.hisabledger.domain.usecase.DashboardData
import com.example.hisabledger.ui.components.LimitReachedDialog

/**
 * Holds no state of its own. Each visibility flag arrives as a value and changes only through its
 * setter, so the caller must keep the flag for it to survive recomposition.
 */
@Composable
fun HomeScreenContent(
    viewModel: HomeViewModel,
    navController: NavController,
    isMultiSelectMode: Boolean,
    selectedContacts: Set<String>,
    showDeleteConfirmationDialog: Boolean,
    setShowDeleteConfirmationDialog: (Boolean) -> Unit,
    isSearchActive: Boolean,
    setSearchActive: (Boolean) -> Unit,
    searchText: String,
    showLayoutSheet: Boolean,
    setShowLayoutSheet: (Boolean) -> Unit,
    dashboardData: DashboardData,
    dashboardDataByCurrency: Map<String, DashboardData>,
    currencyChoices: List<String>,
    selectedCurrencyCode: String,
    otherCurrencyTotals: List<Pair<String, Double>>,
) {
    // Collecting uiState recomposes the screen on every emission. Layout mode, refresh state,
    // theme, density and tab order are all read from this one snapshot.
    val uiState by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            if (isMultiSelectMode) {
                // Shown only while multi-select mode is on. Delete does not remove anything here;
                // it only raises the confirmation dialog flag.
                MultiSelectTopAppBar(
                    selectedContactCount = selectedContacts.size,
                    onClearSelection = viewModel::exitMultiSelectMode,
                    onDelete = { setShowDeleteConfirmationDialog(true) }
                )
            } else {
                // Closing search also clears the query, so the list is not left filtered once the
                // bar is gone. Take isSearchActive = true: the setter receives false and
                // onSearchTextChange("") runs. Opening search keeps whatever text is already
                // there.
                HomeTopAppBar(
                    isSearchActive = isSearchActive,
                    searchText = searchText,
                    onSearchTextChange = viewModel::onSearchTextChange,
                    onSearchToggle = {
                        setSearchActive(!isSearchActive)
                        // isSearchActive still holds the value from before the toggle here
                        if (isSearchActive) viewModel.onSearchTextChange("")
                    },
                    onLayoutClick = { setShowLayoutSheet(true) },
                    onFeatureFeedbackClick = { navController.navigate("feature_feedback_screen") },
                    onGuideClick = { navController.navigate("app_guide") },
                    onActivityLogClick = { navController.navigate("activity_log") }
                )
            }
        },
        floatingActionButton = {
            // Past the plan's contact limit the add button shows the limit dialog instead.
            var limitReached by remember { mutableStateOf<LimitCheckResult.LimitReached?>(null) }
            limitReached?.let {
                LimitReachedDialog(it, { navController.navigate("paywall_screen") }, { navController.navigate("feature_feedback_screen") }, { limitReached = null })
            }
            Column(
                modifier = Modifier.padding(bottom = 60.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // createRoute is called with no arguments, so this opens the add/edit screen
                // without a preselected contact.
                FloatingActionButton(
                    onClick = {
                        limitReached = viewModel.checkCanAddContact() as? LimitCheckResult.LimitReached
                        if (limitReached == null) navController.navigate(Screens.AddEditContact.createRoute())
                    },
                    containerColor = Color(0xFF007AFF), // Vibrant Blue
                    contentColor = Color.White
                ) {
                    Icon(Icons.Filled.Add, contentDescription = "Add Contact")
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Start
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            Divider(color = MaterialTheme.colorScheme.outline, thickness = 1.dp)
            // Collected inside the composition so the paging data and its load states follow this
            // screen and refresh the list as pages arrive.
            val lazyPagingItems = viewModel.pagedContacts.collectAsLazyPagingItems()
            // Home's pieces in the stored order, less the hidden ones: those up to the contacts
            // head the list, those after the contacts follow it.
            val hidden by viewModel.hiddenHomeSections.collectAsState()
            val shown = uiState.tabOrder.filter { it !in hidden }
            val contactsAt = shown.indexOf(HomeSectionType.CONTACTS)
            val header = if (contactsAt < 0) shown else shown.take(contactsAt + 1)
            val footer = shown.drop(contactsAt + 1).takeIf { contactsAt >= 0 }.orEmpty()
            val homeSection: @Composable (HomeSectionType) -> Unit = { section ->
                when (section) {
                    HomeSectionType.FINANCIAL_SUMMARY -> SummaryHeader(
                        dashboardData = dashboardData,
                        dashboardDataByCurrency = dashboardDataByCurrency,
                        currencyChoices = currencyChoices,
                        selectedCurrencyCode = selectedCurrencyCode,
                        otherCurrencyTotals = otherCurrencyTotals,
                        onCurrencySelected = viewModel::onCurrencySelected
                    )
                    HomeSectionType.ACCOUNT_SECTIONS -> HomeSectionFilter(viewModel)
                    HomeSectionType.SALES_INVENTORY -> HomeSalesCard(viewModel, navController)
                    HomeSectionType.PROJECTS -> com.example.hisabledger.ui.project.HomeProjectsSection(navController)
                    HomeSectionType.RECENT_ACTIVITY -> HomeRecentActivity(viewModel, navController)
                    HomeSectionType.CONTACTS -> HomeDebtFilterBar(viewModel)
                }
            }
            val homeAd by viewModel.homeAd.collectAsState()
            val sectionFilter = viewModel.selectedSectionFilter.collectAsState()
            val debtFilter by viewModel.debtFilter.collectAsState()
            val isFiltering = searchText.isNotBlank() || debtFilter != DebtFilter.ALL || sectionFilter.value != null

            Box(modifier = Modifier.fillMaxSize()) {
                // The summary header is passed in as a list item, so it scrolls with the contacts
                // and shares viewModel.listState. A contact click opens the contact's ledger. The
                // 90.dp bottom padding adds space after the last row.
                ContactsList(
                    modifier = Modifier.fillMaxSize(),
                    lazyPagingItems = lazyPagingItems,
                    layoutMode = uiState.layoutMode,
                    isMultiSelectMode = isMultiSelectMode,
                    selectedContacts = selectedContacts,
                    onToggleSelection = viewModel::toggleSelection,
                    onContactClick = { contactId -> navController.navigate("contact_details/$contactId") },
                    contentPadding = PaddingValues(
                        start = 12.dp,
                        end = 12.dp,
                        bottom = 90.dp
                    ),
                    listState = viewModel.listState,
                    showContacts = HomeSectionType.CONTACTS in header,
                    summaryItem = {
                        Column {
                            header.forEach { homeSection(it) }
                            homeAd?.let { InternalAdItem(it, viewModel, navController)(this@ContactsList) }
                        }
                    },
                    emptyItem = {
                        if (isFiltering) EmptySearchItem(viewModel, sectionFilter)(this)
                        else Text(stringResource(R.string.no_contacts), modifier = Modifier.padding(16.dp))
                    },
                    footerItem = { Column { footer.forEach { homeSection(it) } } }
                )
                // Drawn after the list in the same Box, so the bar sits on top of the list at its
                // top edge while a refresh is running.
                if (uiState.isRefreshing) {
                    LinearProgressIndicator(
                        modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter),
                        color = Color(0xFF007AFF), // Primary Blue
                        trackColor = MaterialTheme.colorScheme.surfaceVariant
                    )
                }
            }
        }
    }

    // The sheet shows the current values from uiState and sends each change straight to the view
    // model. Dismissing only clears the flag through the caller's setter.
    if (showLayoutSheet) {
        LayoutBottomSheet(
            currentTheme = uiState.theme,
            currentDensity = uiState.density,
            currentLayoutMode = uiState.layoutMode,
            currentTabOrder = uiState.tabOrder,
            hiddenSections = viewModel.hiddenHomeSections.collectAsState().value,
            onThemeChange = viewModel::onThemeChange,
            onDensityChange = viewModel::onDensityChange,
            onLayoutModeChange = viewModel::onLayoutModeChange,
            onTabOrderChange = viewModel::onTabOrderChange,
            onVisibilityChange = viewModel::toggleHomeSectionVisibility,
            onReset = viewModel::resetHomeLayout,
            onDismissRequest = { setShowLayoutSheet(false) }
        )
    }

    // Confirm deletes and then hides the dialog. Dismissing the dialog or pressing Cancel only
    // hides it, so the selection is kept and the user can try again.
    if (showDeleteConfirmationDialog) {
        AlertDialog(
            onDismissRequest = { setShowDeleteConfirmationDialog(false) },
            title = { Text("Confirm Deletion") },
            text = { Text("Are you sure you want to delete the selected contacts? This action cannot be undone.") },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.deleteSelectedContacts()
                        setShowDeleteConfirmationDialog(false)
                    }
                ) {
                    Text("Delete")
                }
            },
            dismissButton = {
                Button(onClick = { setShowDeleteConfirmationDialog(false) }) {
                    Text("Cancel")
                }
            }
        )
    }
}
