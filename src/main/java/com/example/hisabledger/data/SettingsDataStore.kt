/*
 * Keeps the app's user settings in a Preferences DataStore and exposes each one as a Flow, with a
 * suspend setter that writes it back. Every flow maps the same `dataStore.data` stream, so any
 * edit makes every flow emit again, and each flow fills in its own default or null for an unset
 * key. Values that don't fit a single primitive are stored as text: saved accounts as ";;"-joined
 * lines of "|"-joined fields, home section order as comma-joined section keys, and hidden sections
 * and currencies as string sets. Setters that depend on the current value read and write it inside one `edit` block,
 * so the change is applied in a single transaction. The language is also written to a separate
 * SharedPreferences file.
 */
package com.example.hisabledger.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.TransactionType
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

class SettingsDataStore(context: Context) {
    /**
     * The single store that every flow below reads and every setter edits.
     */
    private val dataStore: DataStore<Preferences> = context.dataStore
    /**
     * Holds a second copy of the language under the key "language", written only by setLanguage.
     */
    private val langPrefs = context.getSharedPreferences("lang_prefs", Context.MODE_PRIVATE)

    companion object {
        // Each key's string is the name it is saved under on disk, so changing one leaves values
        // stored under the old name unread.
        val DARK_MODE_ENABLED = booleanPreferencesKey("dark_mode_enabled")
        val APP_LOCK_ENABLED = booleanPreferencesKey("app_lock_enabled")
        val FINGERPRINT_ENABLED = booleanPreferencesKey("fingerprint_enabled")
        val FINANCIAL_SUMMARY_ENABLED = booleanPreferencesKey("financial_summary_enabled")
        val CLOUD_SYNC_ENABLED = booleanPreferencesKey("cloud_sync_enabled")
        val PAYMENT_REMINDERS_ENABLED = booleanPreferencesKey("payment_reminders_enabled")
        val RECURRING_REMINDERS_ENABLED = booleanPreferencesKey("recurring_reminders_enabled")
        val LANGUAGE_KEY = stringPreferencesKey("language_key")
        val SELECTED_SECTION_ID_KEY = longPreferencesKey("selected_section_id_key")
        val SELECTED_CURRENCY_KEY = stringPreferencesKey("selected_currency_key")
        val USER_NAME = stringPreferencesKey("user_name")
        val PROFILE_PICTURE_URI = stringPreferencesKey("profile_picture_uri")
        val DATE_FORMAT = stringPreferencesKey("date_format")
        val LAST_SYNC_TIMESTAMP = stringPreferencesKey("last_sync_timestamp")
        val IS_ONBOARDING_COMPLETED = booleanPreferencesKey("is_onboarding_completed")
        // Holds the SavedAccountMetadata entries written by addSavedAccount and removeSavedAccount.
        val SAVED_ACCOUNTS = stringPreferencesKey("saved_accounts")
        val TRANSACTION_LABEL_LEND = stringPreferencesKey("transaction_label_lend")
        val TRANSACTION_LABEL_BORROW = stringPreferencesKey("transaction_label_borrow")
        val TRANSACTION_LABEL_MAKE_PAYMENT = stringPreferencesKey("transaction_label_make_payment")
        val TRANSACTION_LABEL_RECEIVE_PAYMENT = stringPreferencesKey("transaction_label_receive_payment")
        val IS_GUEST_MODE = booleanPreferencesKey("is_guest_mode")
        val LAST_SEEN_BROADCAST_ID = stringPreferencesKey("last_seen_broadcast_id")
        val INSTALLATION_ID = stringPreferencesKey("installation_id")
        // Comma-joined HomeSectionType keys, parsed back by homeSectionsOrder.
        val HOME_SECTIONS_ORDER = stringPreferencesKey("home_sections_order")
        val HOME_HIDDEN_SECTIONS = stringSetPreferencesKey("home_hidden_sections")
        // Holds a ContactSortOption key; an unknown key reads back as RECENT_ACTIVITY.
        val CONTACT_SORT_OPTION = stringPreferencesKey("contact_sort_option")
        // Set of currency codes which are hidden
        val HIDDEN_CURRENCIES = stringSetPreferencesKey("hidden_currencies")
        val LAST_LOCAL_BACKUP_TIMESTAMP = stringPreferencesKey("last_local_backup_timestamp")
    }

    /**
     * Reads the entries that addSavedAccount writes; a missing key or a line with too few fields
     * yields no entry instead of an error, and the text "null" reads back as null.
     */
    val savedAccounts: Flow<List<SavedAccountMetadata>> = dataStore.data.map { prefs ->
        prefs[SAVED_ACCOUNTS].orEmpty().split(";;").filter { it.isNotBlank() }.mapNotNull { line ->
            val f = line.split("|")
            if (f.size < 5) null
            else SavedAccountMetadata(f[0], f[1], f[2], f[3].takeIf { it != "null" }, f[4], f.getOrNull(5)?.takeIf { it != "null" })
        }
    }
    val isOnboardingCompleted: Flow<Boolean> = OnboardingCompletedFlow(dataStore.data)
    /**
     * Falls back to "dd/MM/yyyy" until setDateFormat has stored a pattern.
     */
    val dateFormat: Flow<String> = dataStore.data.map { it[DATE_FORMAT] ?: "dd/MM/yyyy" }
    val userName: Flow<String?> = dataStore.data.map { it[USER_NAME] }
    val profilePictureUri: Flow<String?> = dataStore.data.map { it[PROFILE_PICTURE_URI] }
    val selectedCurrency: Flow<String?> = dataStore.data.map { it[SELECTED_CURRENCY_KEY] }
    /**
     * Reads the same key as selectedCurrency but gives an empty string instead of null when no
     * currency is stored.
     */
    val displayCurrencyChoice: Flow<String> = dataStore.data.map { it[SELECTED_CURRENCY_KEY].orEmpty() }
    // Dark mode and app lock read an unset key as false.
    val darkModeEnabled: Flow<Boolean> = DarkModeMapFlow(dataStore.data)
    val appLockEnabled: Flow<Boolean> = AppLockMapFlow(dataStore.data)
    // Cloud sync is off until it is switched on.
    val cloudSyncEnabled: Flow<Boolean> = dataStore.data.map { it[CLOUD_SYNC_ENABLED] ?: false }
    /**
     * These toggles stay nullable, so callers can tell a never-set option from one set to false.
     */
    val fingerprintEnabled: Flow<Boolean?> = dataStore.data.map { it[FINGERPRINT_ENABLED] }
    val financialSummaryEnabled: Flow<Boolean?> = dataStore.data.map { it[FINANCIAL_SUMMARY_ENABLED] }
    val paymentRemindersEnabled: Flow<Boolean?> = dataStore.data.map { it[PAYMENT_REMINDERS_ENABLED] }
    val recurringRemindersEnabled: Flow<Boolean?> = dataStore.data.map { it[RECURRING_REMINDERS_ENABLED] }
    val language: Flow<String?> = dataStore.data.map { it[LANGUAGE_KEY] }
    val selectedSectionId: Flow<Long?> = dataStore.data.map { it[SELECTED_SECTION_ID_KEY] }
    val lastSyncTimestamp: Flow<String?> = dataStore.data.map { it[LAST_SYNC_TIMESTAMP] }
    val transactionLabelLend: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_LEND] }
    val transactionLabelBorrow: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_BORROW] }
    val transactionLabelMakePayment: Flow<String> = MakePaymentLabelFlow(dataStore.data)
    val transactionLabelReceivePayment: Flow<String> = ReceivePaymentLabelFlow(dataStore.data)
    val isGuestMode: Flow<Boolean> = GuestModeFlow(dataStore.data)
    /**
     * Only types with a non-blank stored label appear in the map, so after resetTransactionLabels
     * it is empty and callers supply their own defaults.
     */
    val customLabelsFlow: Flow<Map<TransactionType, String>> = TransactionLabelsFlow(dataStore.data)
    val lastSeenBroadcastId: Flow<String> = LastSeenBroadcastIdFlow(dataStore.data)
    val installationId: Flow<String> = InstallationIdFlow(dataStore.data)
    /**
     * Parsed by parseHomeSectionOrder from the keys that setHomeSectionsOrder stores.
     */
    val homeSectionsOrder:  Flow<List<HomeSectionType>> = HomeSectionsOrderFlow(dataStore.data)
    /**
     * Keys that no longer match a section are skipped, and a financial summary switched off counts
     * as hidden.
     */
    val homeHiddenSections: Flow<Set<HomeSectionType>> = HomeHiddenSectionsFlow(dataStore.data)
    /**
     * Falls back to RECENT_ACTIVITY when the key is missing or holds an unknown key.
     */
    val contactSortOption: Flow<ContactSortOption> = ContactSortOptionFlow(dataStore.data)
    /**
     * Codes are stored trimmed and upper-cased by setCurrencyVisible and read back the same way,
     * so callers should compare in upper case.
     */
    val hiddenCurrencies: Flow<Set<String>> = HiddenCurrenciesFlow(dataStore.data)
    val lastLocalBackupTimestamp: Flow<String?> = dataStore.data.map { it[LAST_LOCAL_BACKUP_TIMESTAMP] }

    /**
     * Reads, changes and writes the list inside one edit, so concurrent calls can't overwrite each
     * other. An existing entry with the same uid is removed and the new one is appended, so
     * re-adding an account moves it to the end.
     */
    suspend fun addSavedAccount(account: SavedAccountMetadata) {
        dataStore.edit { it.addSavedAccount(account) }
    }

    /**
     * Removing a uid that isn't present rewrites the same list.
     */
    suspend fun removeSavedAccount(uid: String) {
        dataStore.edit { it.removeSavedAccount(uid) }
    }

    suspend fun setDarkModeEnabled(isEnabled: Boolean) {
        dataStore.edit { applyDarkModeEnabled(it, isEnabled) }
    }

    suspend fun setAppLockEnabled(isEnabled: Boolean) {
        dataStore.edit { it.setAppLockEnabled(isEnabled) }
    }

    suspend fun setFingerprintEnabled(isEnabled: Boolean) {
        dataStore.edit { applyFingerprintEnabled(it, isEnabled) }
    }

    suspend fun setFinancialSummaryEnabled(isEnabled: Boolean) {
        dataStore.edit { applyFinancialSummaryEnabled(it, isEnabled) }
    }

    suspend fun setCloudSyncEnabled(isEnabled: Boolean) {
        dataStore.edit { it.setCloudSyncEnabled(isEnabled) }
    }

    suspend fun setPaymentRemindersEnabled(isEnabled: Boolean) {
        dataStore.edit(SetPaymentRemindersEnabledEdit(isEnabled))
    }

    suspend fun setRecurringRemindersEnabled(isEnabled: Boolean) {
        dataStore.edit(SetRecurringRemindersEnabledEdit(isEnabled))
    }

    /**
     * The SharedPreferences copy is queued with apply() before the DataStore edit. The two writes
     * are separate, so a failure in the DataStore edit can leave the copies different.
     */
    suspend fun setLanguage(language: String) {
        langPrefs.edit().putString("language", language).apply()
        dataStore.edit(SetLanguageEdit(language))
    }

    /**
     * Passing null deletes the key, so selectedSectionId then emits null instead of a stale id.
     */
    suspend fun setSelectedSectionId(sectionId: Long?) {
        dataStore.edit(SetSelectedSectionIdEdit(sectionId))
    }

    suspend fun setSelectedCurrency(currencyCode: String) {
        dataStore.edit(SetSelectedCurrencyEdit(currencyCode))
    }

    suspend fun setUserName(name: String) {
        dataStore.edit { it[USER_NAME] = name }
    }

    suspend fun setProfilePictureUri(uri: String?) {
        dataStore.edit(SetProfilePictureUriEdit(uri))
    }

    suspend fun setDateFormat(format: String) {
        dataStore.edit { applyDateFormat(it, format) }
    }

    suspend fun setLastSyncTimestamp(timestamp: String) {
        dataStore.edit(SetLastSyncTimestampEdit(timestamp))
    }

    suspend fun setIsOnboardingCompleted(completed: Boolean) {
        dataStore.edit { applyIsOnboardingCompleted(it, completed) }
    }

    suspend fun setGuestMode(isGuest: Boolean) {
        dataStore.edit { applyGuestMode(it, isGuest) }
    }

    /**
     * All four labels are written in one edit, so observers of customLabelsFlow see a single
     * update with all of them. A blank label removes its key.
     */
    suspend fun setTransactionLabels(
        lend: String,
        borrow: String,
        makePayment: String,
        receivePayment: String
    ) {
        dataStore.edit(SetTransactionLabelsEdit(lend, borrow, makePayment, receivePayment))
    }

    /**
     * Removes the keys instead of storing blanks, so the lend and borrow label flows emit null and
     * customLabelsFlow emits an empty map.
     */
    suspend fun resetTransactionLabels() {
        dataStore.edit { it.resetTransactionLabels() }
    }

    suspend fun setLastSeenBroadcastId(id: String) {
        dataStore.edit(SetLastSeenBroadcastIdEdit(id))
    }

    /**
     * Returns the stored id when one exists. A missing or blank value is replaced by a new random
     * UUID, which is saved and returned.
     */
    suspend fun getOrCreateInstallationId(): String {
        // Try existing id first
        val current = dataStore.data.first()[INSTALLATION_ID]
        // A blank stored value is treated the same as a missing one.
        if (!current.isNullOrBlank()) return current

        // Otherwise create and persist
        val newId = UUID.randomUUID().toString()
        var result = newId
        dataStore.edit {
            val stored = it[INSTALLATION_ID]
            if (stored.isNullOrBlank()) it.getOrCreateInstallationId(newId) else result = stored
        }
        return result
    }

    /**
     * Stored as serializeHomeSectionOrder writes it, which homeSectionsOrder parses back.
     */
    suspend fun setHomeSectionsOrder(order: List<HomeSectionType>) {
        dataStore.edit { applyHomeSectionsOrder(it, order) }
    }

    /**
     * Works on a copy of the stored set inside the edit. Hiding an already hidden section, or
     * showing a visible one, writes the same set back.
     */
    suspend fun setHomeSectionVisibility(section: HomeSectionType, visible: Boolean) {
        dataStore.edit { applyHomeSectionVisibility(it, visible, section) }
    }

    suspend fun resetHomeLayout() {
        // Removing the stored values falls back to the default order with nothing hidden
        dataStore.edit { it.resetHomeLayout() }
    }

    /**
     * Stores the option's key, which contactSortOption reads back.
     */
    suspend fun setContactSortOption(option: ContactSortOption) {
        dataStore.edit { it.setContactSortOption(option) }
    }

    /**
     * Returns false without writing when the code is blank or when hiding it would leave no
     * visible code among allAvailableCodes. Otherwise it returns true. Example: available [usd,
     * EUR] with EUR already hidden; hiding " usd " normalizes to USD, no visible code remains, and
     * the call returns false with nothing changed.
     */
    suspend fun setCurrencyVisible(code: String, visible: Boolean, allAvailableCodes: Collection<String>): Boolean {
        val normalized = code.trim().uppercase()
        if (normalized.isEmpty()) return false
        // Set from inside the edit, so the result reflects the check made in the same transaction
        // that would write.
        val updatedSuccessfully = Ref.BooleanRef().apply { element = true }
        dataStore.edit { applyCurrencyVisible(it, allAvailableCodes, visible, normalized, updatedSuccessfully) }
        return updatedSuccessfully.element
    }

    /**
     * Stored exactly as passed; this class does not parse or check the format.
     */
    suspend fun setLastLocalBackupTimestamp(timestamp: String) {
        dataStore.edit(SetLastLocalBackupTimestampEdit(timestamp))
    }
}
