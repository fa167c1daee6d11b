/*
 * Builds the body of the settings screen as one vertically scrolling column of titled cards. All
 * the data it shows comes in through the constructor as state holders, a shared SettingsViewModel
 * and activity-result launchers, so the caller owns every piece of state and this code only lays
 * it out. The class is itself a composable function of PaddingValues, so an instance can be passed
 * wherever a content lambda of that shape is expected. The sections always appear in a fixed
 * order, from feedback down to system and support. The same viewModel, navController and context
 * instances go to every section that needs them.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.example.hisabledger.R
import com.example.hisabledger.ui.home.HomeBottomNavigation
import com.example.hisabledger.util.AppVersion
import kotlinx.coroutines.launch

/**
 * The constructor fields hold everything invoke needs, so invoke itself takes only the padding.
 * Read-only State fields are only forwarded or read here. The MutableState fields (isBusy,
 * busyMessage and the three dialog flags) are passed on as holders, so whoever receives them can
 * change their values.
 */
private class SettingsScreenContent(
    private val navController: NavController,
    private val isBusy: MutableState<Boolean>,
    private val busyMessage: MutableState<String>,
    private val viewModel: SettingsViewModel,
    private val language: State<String>,
    private val isDarkModeEnabled: State<Boolean>,
    private val context: Context,
    private val isAppLockEnabled: State<Boolean>,
    private val isFingerprintEnabled: State<Boolean>,
    private val currency: State<String>,
    private val dateFormat: State<String>,
    private val showDateFormatDialog: MutableState<Boolean>,
    private val isFinancialSummaryEnabled: State<Boolean>,
    private val backupLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val restoreLauncher: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val csvExportLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val lastSyncTimestamp: State<String>,
    private val lastLocalBackupTimestamp: State<String>,
    private val isCloudSyncEnabled: State<Boolean>,
    private val transactionLabels: State<TransactionLabelsState>,
    private val showTransactionLabelsDialog: MutableState<Boolean>,
    private val isPaymentRemindersEnabled: State<Boolean>,
    private val isRecurringRemindersEnabled: State<Boolean>,
    private val appVersion: AppVersion,
    private val showDeleteDialog: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    /**
     * Reads isBusy.value during composition, so a change to that state recomposes this column and
     * adds or removes the busy banner.
     */
    @Composable
    override fun invoke(innerPadding: PaddingValues) {
        // innerPadding and the 16dp side margin are applied before verticalScroll, so they stay
        // fixed around the scrolling area instead of scrolling with the content. spacedBy(18.dp)
        // places an 18dp gap between every pair of children, spacers and the busy banner included.
        Column(
            modifier =
                Modifier
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp, vertical = 0.dp)
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The 4dp spacer plus the 18dp gap that follows it puts the first card 22dp below the
            // top of the padded area.
            Spacer(modifier = Modifier.height(4.dp))

            // The banner exists only while isBusy is true. When it appears, every card below moves
            // down by its height plus one 18dp gap.
            if (isBusy.value) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = MaterialTheme.colorScheme.primaryContainer
                ) {
                    // Receives the busyMessage holder itself rather than its current string.
                    BusyMessageRow(busyMessage = busyMessage)()
                }
            }

            // ==============================
            // 💬 إرسال ملاحظة / شكوى
            // ==============================
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .clickable { navController.navigate("feature_feedback_screen") },
                shape = RoundedCornerShape(16.dp),
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.55f)
            ) {
                // The whole card navigates to the "feature_feedback_screen" route when tapped.
                // clip comes before clickable so the touch feedback stays inside the 16dp rounded
                // corners. FeedbackContent also gets navController.
                FeedbackContent(navController)
            }

            // ==============================
            // 👤 الحساب والمعلومات الشخصية
            // ==============================
            SettingsSection(title = stringResource(id = R.string.account_and_personal_information)) {
                // Receives the language and dark-mode states together with the viewModel.
                SettingsGeneralSection(
                    navController = navController,
                    viewModel = viewModel,
                    language = language,
                    isDarkModeEnabled = isDarkModeEnabled
                )
            }

            // ==============================
            // 🔐 الأمان
            // ==============================
            SettingsSection(title = stringResource(id = R.string.security)) {
                // The only section given context besides SystemSection. It also receives the
                // app-lock and fingerprint states.
                SettingsSecuritySection(
                    viewModel = viewModel,
                    context = context,
                    isAppLockEnabled = isAppLockEnabled,
                    isFingerprintEnabled = isFingerprintEnabled
                )
            }

            // ==============================
            // 💰 الإعدادات المالية
            // ==============================
            SettingsSection(title = stringResource(id = R.string.financial_settings)) {
                // showDateFormatDialog is passed as a MutableState so the section can set the
                // flag. No dialog is drawn by this file.
                with(SettingsFinancialSection(
                    navController = navController,
                    viewModel = viewModel,
                    currency = currency,
                    dateFormat = dateFormat,
                    showDateFormatDialog = showDateFormatDialog,
                    isFinancialSummaryEnabled = isFinancialSummaryEnabled
                )) { Content() }
            }

            // ==============================
            // ☁️ النسخ الاحتياطي والمزامنة
            // ==============================
            SettingsSection(title = stringResource(id = R.string.backup_and_sync)) {
                // The only section handed isBusy as a MutableState, so it can switch the busy
                // banner at the top of this column. The three launchers are created by the caller
                // and only forwarded here.
                with(SettingsBackupSection(
                    viewModel = viewModel,
                    backupLauncher = backupLauncher,
                    restoreLauncher = restoreLauncher,
                    csvExportLauncher = csvExportLauncher,
                    lastSyncTimestamp = lastSyncTimestamp,
                    lastLocalBackupTimestamp = lastLocalBackupTimestamp,
                    isCloudSyncEnabled = isCloudSyncEnabled,
                    isBusy = isBusy
                )) { Content() }
            }

            // ==============================
            // 🧾 المعاملات والسجلات
            // ==============================
            SettingsSection(title = "المعاملات والسجلات") {
                // Receives the transaction-labels state and the flag for its dialog, but not the
                // viewModel.
                SettingsRecordsContent(
                    navController = navController,
                    transactionLabels = transactionLabels,
                    showTransactionLabelsDialog = showTransactionLabelsDialog
                )
            }

            // ==============================
            // 🏪 المبيعات والمنتجات والمخزون
            // ==============================
            SettingsSection(title = stringResource(id = R.string.sales_and_inventory)) {
                // Gets only navController and no settings state.
                SettingsSalesContent(navController = navController)
            }

            // ==============================
            // 🔔 الإشعارات والتذكير
            // ==============================
            SettingsSection(title = stringResource(id = R.string.notifications)) {
                // Receives the payment and recurring reminder toggles along with the viewModel.
                with(SettingsRemindersSection(
                    viewModel = viewModel,
                    isPaymentRemindersEnabled = isPaymentRemindersEnabled,
                    isRecurringRemindersEnabled = isRecurringRemindersEnabled
                )) { invoke() }
            }

            // ==============================
            // ⚙️ النظام والدعم
            // ==============================
            SettingsSection(title = stringResource(id = R.string.system_and_support)) {
                // showDeleteDialog is forwarded as a MutableState, alongside context and the
                // appVersion value.
                SettingsSectionContent(
                    context = context,
                    appVersion = appVersion,
                    navController = navController,
                    showDeleteDialog = showDeleteDialog
                )
            }

            // With the preceding 18dp gap, this spacer leaves 34dp of space after the last card
            // when the column is scrolled to the end.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * The settings screen on the "settings" route: it owns the states, dialogs and document pickers
 * that SettingsScreenContent receives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(navController: NavController, viewModel: SettingsViewModel = hiltViewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isBusy = remember { mutableStateOf(false) }
    val busyMessage = remember { mutableStateOf("") }
    val showDateFormatDialog = remember { mutableStateOf(false) }
    val showTransactionLabelsDialog = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val backupLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
        if (uri != null) scope.launch { createBackup(viewModel, context, uri, isBusy, busyMessage) }
    }
    val restoreLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) scope.launch { restoreBackup(viewModel, context, uri, isBusy, busyMessage) }
    }
    val csvExportLauncher = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("text/csv")) { uri ->
        if (uri != null) scope.launch { exportCsv(viewModel, context, uri, isBusy, busyMessage) }
    }
    val dateFormat = viewModel.dateFormat.collectAsState()
    val transactionLabels = viewModel.transactionLabels.collectAsState()
    val content = SettingsScreenContent(
        navController, isBusy, busyMessage, viewModel, viewModel.language.collectAsState(),
        viewModel.isDarkModeEnabled.collectAsState(), context, viewModel.isAppLockEnabled.collectAsState(),
        viewModel.isFingerprintEnabled.collectAsState(), viewModel.currency.collectAsState(), dateFormat,
        showDateFormatDialog, viewModel.isFinancialSummaryEnabled.collectAsState(), backupLauncher, restoreLauncher,
        csvExportLauncher, viewModel.lastSyncTimestamp.collectAsState(), viewModel.lastLocalBackupTimestamp.collectAsState(),
        viewModel.isCloudSyncEnabled.collectAsState(), transactionLabels, showTransactionLabelsDialog,
        viewModel.isPaymentRemindersEnabled.collectAsState(), viewModel.isRecurringRemindersEnabled.collectAsState(),
        remember { AppVersion.from(context) }, showDeleteDialog
    )
    Scaffold(
        topBar = { TopAppBar(title = { Text(stringResource(R.string.settings)) }, navigationIcon = { BackNavigationIcon(navController)() }) },
        bottomBar = { HomeBottomNavigation(navController) }
    ) { padding -> content.invoke(padding) }
    if (showDateFormatDialog.value) {
        DateFormatDialog(dateFormat.value, onSelect = viewModel::onDateFormatChanged, onDismiss = { showDateFormatDialog.value = false })
    }
    if (showTransactionLabelsDialog.value) {
        TransactionLabelsDialog(
            labels = transactionLabels.value,
            onSave = viewModel::updateTransactionLabels,
            onReset = viewModel::resetTransactionLabels,
            onDismiss = { showTransactionLabelsDialog.value = false }
        )
    }
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text(stringResource(R.string.delete_all_data)) },
            text = { Text(stringResource(R.string.delete_all_data_confirmation)) },
            confirmButton = {
                TextButton(onClick = { viewModel.deleteAllData(); showDeleteDialog.value = false }) { Text(stringResource(R.string.delete)) }
            },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
