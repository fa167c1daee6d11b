/*
 * Exposes the app's stored settings to the settings screen as state flows and writes changes back
 * through `SettingsDataStore`. It also runs the data operations the screen offers: backup,
 * restore, CSV export and a full wipe that re-seeds starter rows. Each state flow shares its
 * source while it has subscribers. Toggle handlers persist the new value in `viewModelScope`, so
 * the UI picks up the change from the matching flow rather than from a return value. The backup,
 * restore and wipe work runs on `Dispatchers.IO` against the database that `DatabaseManager`
 * returns for the signed-in user id, which may be null.
 */
package com.example.hisabledger.ui.settings

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.data.local.DatabaseManager
import com.example.hisabledger.domain.ledger.DEFAULT_SECTION_ID
import com.example.hisabledger.domain.model.Currency
import com.example.hisabledger.domain.model.Section
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.SectionRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.domain.usecase.GetAllCurrenciesUseCase
import com.example.hisabledger.domain.usecase.StartRealtimeSyncUseCase
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import com.example.hisabledger.util.BackupUtils
import com.example.hisabledger.util.ExportUtils
import com.google.firebase.auth.FirebaseAuth
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The `currency` flow reports the code of the first currency marked default, or "YER" when none is
 * marked or before the first list arrives.
 */
@HiltViewModel
class SettingsViewModel @Inject constructor(
    private val settingsDataStore: SettingsDataStore,
    private val contactRepository: ContactRepository,
    private val transactionRepository: TransactionRepository,
    private val sectionRepository: SectionRepository,
    private val databaseManager: DatabaseManager,
    private val auth: FirebaseAuth,
    private val startRealtimeSyncUseCase: StartRealtimeSyncUseCase,
    private val stopRealtimeSyncUseCase: StopRealtimeSyncUseCase,
    getAllCurrenciesUseCase: GetAllCurrenciesUseCase
) : ViewModel() {

    /**
     * Wraps a source flow in a `StateFlow` that keeps collecting for 5000 ms after the last
     * subscriber leaves, so a brief gap such as a configuration change does not restart the
     * source. Until the source emits a stored value, readers see `initialValue`.
     */
    private fun <T : Any> getStateFlow(flow: Flow<T?>, initialValue: T) = flow.filterNotNull().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = initialValue
    )

    /**
     * Each initial value is only what the UI shows before the data store's first emission, not a
     * stored default.
     */
    val isDarkModeEnabled = getStateFlow(settingsDataStore.darkModeEnabled, false)
    val isAppLockEnabled = getStateFlow(settingsDataStore.appLockEnabled, false)
    val isFingerprintEnabled = getStateFlow(settingsDataStore.fingerprintEnabled, true)
    val isFinancialSummaryEnabled = getStateFlow(settingsDataStore.financialSummaryEnabled, true)
    val isCloudSyncEnabled = getStateFlow(settingsDataStore.cloudSyncEnabled, true)
    /**
     * Shows "Never" until the data store emits its own value.
     */
    val lastSyncTimestamp = getStateFlow(settingsDataStore.lastSyncTimestamp, "Never")
    val lastLocalBackupTimestamp = getStateFlow(settingsDataStore.lastLocalBackupTimestamp, "")
    val isPaymentRemindersEnabled = getStateFlow(settingsDataStore.paymentRemindersEnabled, true)

    // Flow for recurring reminders
    val isRecurringRemindersEnabled = getStateFlow(settingsDataStore.recurringRemindersEnabled, false)

    // Flows for language and date format
    val language: StateFlow<String> = getStateFlow(settingsDataStore.language, "ar")
    val dateFormat: StateFlow<String> = getStateFlow(settingsDataStore.dateFormat, "DD/MM/YYYY")
    
    // States for default currency
    val currency: StateFlow<String> = getAllCurrenciesUseCase()
        .map { currencies -> currencies.find { it.isDefault }?.code ?: "YER" }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), "YER")

    /**
     * `combine` emits only after all four label flows have produced a value, then emits again
     * whenever any one changes. Before that, the empty `TransactionLabelsState()` is shown.
     */
    val transactionLabels: StateFlow<TransactionLabelsState> = combine(
        settingsDataStore.transactionLabelLend,
        settingsDataStore.transactionLabelBorrow,
        settingsDataStore.transactionLabelMakePayment,
        settingsDataStore.transactionLabelReceivePayment
    ) { lend, borrow, make, receive ->
        TransactionLabelsState(lend.orEmpty(), borrow.orEmpty(), make, receive)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), TransactionLabelsState())

    /**
     * Saves all four labels in one data store call, so the UI never sees a partial update through
     * `transactionLabels`.
     */
    fun updateTransactionLabels(lend: String, borrow: String, makePayment: String, receivePayment: String) {
        viewModelScope.launch {
            settingsDataStore.setTransactionLabels(lend, borrow, makePayment, receivePayment)
        }
    }

    fun resetTransactionLabels() {
        viewModelScope.launch {
            settingsDataStore.resetTransactionLabels()
        }
    }

    fun onDarkModeChanged(isEnabled: Boolean) {
        viewModelScope.launch { settingsDataStore.setDarkModeEnabled(isEnabled) }
    }

    fun onAppLockChanged(isEnabled: Boolean) {
        viewModelScope.launch { settingsDataStore.setAppLockEnabled(isEnabled) }
    }

    fun onFingerprintChanged(isEnabled: Boolean) {
        viewModelScope.launch { settingsDataStore.setFingerprintEnabled(isEnabled) }
    }

    fun onFinancialSummaryChanged(isEnabled: Boolean) {
        viewModelScope.launch { settingsDataStore.setFinancialSummaryEnabled(isEnabled) }
    }

    /**
     * The flag is written before the sync use case runs, in the same coroutine, so the stored
     * setting already matches by the time sync starts or stops.
     */
    fun onCloudSyncChanged(isEnabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setCloudSyncEnabled(isEnabled)
            if (isEnabled) {
                startRealtimeSyncUseCase(uploadLocalFirst = true)
            } else {
                stopRealtimeSyncUseCase()
            }
        }
    }

    fun onPaymentRemindersChanged(isEnabled: Boolean) {
        viewModelScope.launch { settingsDataStore.setPaymentRemindersEnabled(isEnabled) }
    }

    // Function to update recurring reminders setting
    fun onRecurringRemindersChanged(isEnabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setRecurringRemindersEnabled(isEnabled)
        }
    }

    // Function to update language
    fun onLanguageChanged(language: String) {
        viewModelScope.launch {
            settingsDataStore.setLanguage(language)
        }
    }

    // Function to update date format
    fun onDateFormatChanged(format: String) {
        viewModelScope.launch {
            settingsDataStore.setDateFormat(format)
        }
    }

    /**
     * The caller must be in a coroutine. Only the file copy runs on IO. The last-backup time is
     * written only when `BackupUtils` reports success, so a failed backup leaves the previous
     * timestamp in place.
     */
    suspend fun backupDatabase(context: Context, destinationUri: Uri): BackupUtils.BackupResult {
        val result = withContext(Dispatchers.IO) {
            BackupUtils.backupDatabase(
                context, databaseManager, destinationUri, auth.currentUser?.uid
            )
        }
        if (result.success) {
            // `Locale.US` keeps the digits and the "yyyy-MM-dd HH:mm" shape the same whatever the
            // device language is.
            val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date())
            settingsDataStore.setLastLocalBackupTimestamp(timestamp)
        }
        return result
    }

    /**
     * Unlike backup, this records no timestamp. The result from `BackupUtils` is passed straight
     * back to the caller.
     */
    suspend fun restoreDatabase(context: Context, sourceUri: Uri): BackupUtils.BackupResult {
        return withContext(Dispatchers.IO) {
            BackupUtils.restoreDatabase(
                context, databaseManager, sourceUri, auth.currentUser?.uid
            )
        }
    }

    /**
     * Export transactions to CSV using current date format
     */
    suspend fun exportTransactionsCsv(context: Context, destinationUri: Uri): Boolean {
        // Gathers a single snapshot: every transaction, the first emitted contact list and the
        // first emitted custom labels. `ExportUtils` then writes the file and returns whether it
        // succeeded.
        return withContext(Dispatchers.IO) {
            val transactions = transactionRepository.getAllTransactions()
            val contacts = contactRepository.getContacts().first()
            val labels = settingsDataStore.customLabelsFlow.first()
            // Reads the current value of the state flow. If nothing has collected `dateFormat`
            // yet, this is the initial "DD/MM/YYYY".
            val currentDateFormat = dateFormat.value
            
            ExportUtils.exportTransactionsToCsv(
                context, 
                destinationUri, 
                transactions, 
                contacts, 
                labels,
                currentDateFormat
            )
        }
    }

    /**
     * Runs without waiting, and no result reaches the caller. The screen learns of the change only
     * through the flows it already observes.
     */
    fun deleteAllData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Each repository is cleared first, before the whole database is cleared, in this
                // order.
                contactRepository.deleteAllContacts()
                transactionRepository.deleteAllTransactions()
                sectionRepository.deleteAllSections()

                // The database is chosen by the current user id, so the database cleared here is
                // the one for whoever is signed in now.
                val db = databaseManager.getDatabase(auth.currentUser?.uid)
                // After the wipe, the three currencies are inserted with YER as the only default,
                // matching the `currency` fallback. A general section with id 1 is also inserted,
                // so the lists are not left empty.
                db.clearAllTables()

                // إعادة بذر العملات الأساسية
                db.currencyDao().insertAll(listOf(
                    Currency("YER", "ريال يمني", true),
                    Currency("SAR", "ريال سعودي", false),
                    Currency("USD", "دولار أمريكي", false)
                ))

                // إعادة بذر قسم عام
                db.sectionDao().insertSection(
                    Section(DEFAULT_SECTION_ID, "عام", "person")
                )
            }
        }
    }
}
