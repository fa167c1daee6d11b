/*
 * The admin dashboard's screen on its route: builds AdminDashboardContent from the two admin view
 * models, shows their messages as snackbars, and the dialogs of the selected user and of the
 * update preview that the content opens.
 */
package com.example.hisabledger.ui.admin

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.domain.admin.AdminAccess
import com.example.hisabledger.domain.model.admin.UserTelemetry
import com.example.hisabledger.ui.settings.BackNavigationIcon
import com.google.firebase.auth.FirebaseAuth

/**
 * Keeps the two dialogs' state here and hands the MutableState objects themselves to
 * AdminDashboardContent, so a tab opens the user dialog or the update preview by writing to them
 * and this function draws the dialog on the next recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdminDashboardScreen(
    navController: NavController,
    viewModel: AdminDashboardViewModel = hiltViewModel(),
    monetizationViewModel: AdminMonetizationViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // collectAsState gives State objects rather than values; the State objects are passed on as
    // they are, so AdminDashboardContent reads the current value itself each time it recomposes.
    val state = viewModel.uiState.collectAsState()
    val monUiState = monetizationViewModel.uiState.collectAsState()
    val internalAds = monetizationViewModel.ads.collectAsState()
    val suggestions = monetizationViewModel.suggestions.collectAsState()
    val plansConfig = monetizationViewModel.plansConfig.collectAsState()
    val killSwitch = monetizationViewModel.killSwitch.collectAsState()
    // A non-null value means the user-detail dialog is shown; both Close and dismiss set it back
    // to null.
    val selectedUser = remember { mutableStateOf<UserTelemetry?>(null) }
    val showUpdatePreview = remember { mutableStateOf(false) }
    // Read from the current Firebase user on every recomposition and empty when nobody is signed
    // in; it both gates canPublishUpdates through AdminAccess.isAdminEmail and is shown as
    // signedInEmail.
    val email = FirebaseAuth.getInstance().currentUser?.email.orEmpty()
    val snackbarHostState = remember { SnackbarHostState() }

    // Keyed on the message, so the effect restarts whenever the text changes. showSnackbar
    // suspends until the snackbar is dismissed or times out, so consumeSnackbar runs only
    // afterwards; if a new message arrives meanwhile, the old effect is cancelled before its
    // consume call.
    LaunchedEffect(state.value.snackbarMessage) {
        state.value.snackbarMessage?.let { snackbarHostState.showSnackbar(it); viewModel.consumeSnackbar() }
    }
    // Shares the single SnackbarHostState with the dashboard's messages, so a monetization message
    // waits until any snackbar already on screen is gone.
    LaunchedEffect(monUiState.value.message) {
        monUiState.value.message?.let { snackbarHostState.showSnackbar(it); monetizationViewModel.consumeMessage() }
    }

    // The title falls back to the uid when the name is blank, and the "BANNED" line with the
    // reason is appended only for banned users.
    selectedUser.value?.let { user ->
        AlertDialog(
            onDismissRequest = { selectedUser.value = null },
            title = { Text(user.name.ifBlank { user.uid }) },
            text = {
                Text(
                    "uid: ${user.uid}\n${user.email} ${user.phone}\n${user.provider} • ${user.deviceModel} • v${user.versionName} (${user.versionCode})\n" +
                        "${user.plan} • ${user.contactsCount} contacts • ${user.projectsCount} projects • ${user.productsCount} products • ${user.salesCount} sales" +
                        if (user.banned) "\nBANNED ${user.banReason}" else ""
                )
            },
            confirmButton = { TextButton({ selectedUser.value = null }) { Text("Close") } }
        )
    }
    // The preview shows the unsaved draft fields from the current state, and the title falls back
    // to latestVersionName when updateTitle is blank.
    if (showUpdatePreview.value) {
        AlertDialog(
            onDismissRequest = { showUpdatePreview.value = false },
            title = { Text(state.value.updateTitle.ifBlank { state.value.latestVersionName }) },
            text = { Text(state.value.updateChangelog) },
            confirmButton = { TextButton({ showUpdatePreview.value = false }) { Text("Close") } }
        )
    }

    // BackNavigationIcon(navController) and AdminDashboardContent(...) both return composable
    // lambdas, which are invoked straight away; the content's lambda receives the Scaffold's
    // padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Admin dashboard") },
                navigationIcon = {
                    BackNavigationIcon(navController)()
                }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        AdminDashboardContent(
            canPublishUpdates = AdminAccess.isAdminEmail(email),
            viewModel = viewModel,
            context = context,
            monetizationViewModel = monetizationViewModel,
            state = state,
            internalAds = internalAds,
            suggestions = suggestions,
            signedInEmail = email,
            selectedUserForAction = selectedUser,
            showUpdatePreview = showUpdatePreview,
            plansConfig = plansConfig,
            monUiState = monUiState,
            killSwitchConfig = killSwitch
        )(padding)
    }
}
