/*
 * Keeps the app's user settings in a Preferences DataStore and exposes each one as a Flow, with a
 * suspend setter that writes it back. Every flow maps the same `dataStore.data` stream, so any
 * edit makes every flow emit again, and each flow fills in its own default or null for an unset
 * key. Values that don't fit a single primitive are stored as text: saved accounts as a Gson JSON
 * list, home section order as comma-joined enum names, and hidden sections and currencies as
 * string sets. Setters that depend on the current value read and write it inside one `edit` block,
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
import com.example.hisabledger.domain.model.ContactSortOption
import com.example.hisabledger.domain.model.HomeSectionType
import com.example.hisabledger.domain.model.TransactionType
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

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
        // Holds a JSON array of SavedAccountMetadata written by addSavedAccount and
        // removeSavedAccount.
        val SAVED_ACCOUNTS = stringPreferencesKey("saved_accounts")
        val TRANSACTION_LABEL_LEND = stringPreferencesKey("transaction_label_lend")
        val TRANSACTION_LABEL_BORROW = stringPreferencesKey("transaction_label_borrow")
        val TRANSACTION_LABEL_MAKE_PAYMENT = stringPreferencesKey("transaction_label_make_payment")
        val TRANSACTION_LABEL_RECEIVE_PAYMENT = stringPreferencesKey("transaction_label_receive_payment")
        val IS_GUEST_MODE = booleanPreferencesKey("is_guest_mode")
        val LAST_SEEN_BROADCAST_ID = stringPreferencesKey("last_seen_broadcast_id")
        val INSTALLATION_ID = stringPreferencesKey("installation_id")
        // Comma-joined HomeSectionType names, parsed back by homeSectionsOrder.
        val HOME_SECTIONS_ORDER = stringPreferencesKey("home_sections_order")
        val HOME_HIDDEN_SECTIONS = stringSetPreferencesKey("home_hidden_sections")
        // Holds a ContactSortOption name; an unknown name reads back as the first constant.
        val CONTACT_SORT_OPTION = stringPreferencesKey("contact_sort_option")
        // Set of currency codes which are hidden
        val HIDDEN_CURRENCIES = stringSetPreferencesKey("hidden_currencies")
        val LAST_LOCAL_BACKUP_TIMESTAMP = stringPreferencesKey("last_local_backup_timestamp")
    }

    /**
     * A missing key, unparsable JSON, or JSON that Gson reads as null all yield an empty list
     * instead of an error.
     */
    val savedAccounts: Flow<List<SavedAccountMetadata>> = dataStore.data.map { prefs ->
        prefs[SAVED_ACCOUNTS]?.let { json ->
            runCatching {
                Gson().fromJson<List<SavedAccountMetadata>>(json, object : TypeToken<List<SavedAccountMetadata>>() {}.type)
            }.getOrNull()
        } ?: emptyList()
    }
    val isOnboardingCompleted: Flow<Boolean> = dataStore.data.map { it[IS_ONBOARDING_COMPLETED] ?: false }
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
    /**
     * These toggles stay nullable, so callers can tell a never-set option from one set to false.
     */
    val darkModeEnabled: Flow<Boolean?> = dataStore.data.map { it[DARK_MODE_ENABLED] }
    val appLockEnabled: Flow<Boolean?> = dataStore.data.map { it[APP_LOCK_ENABLED] }
    val fingerprintEnabled: Flow<Boolean?> = dataStore.data.map { it[FINGERPRINT_ENABLED] }
    val financialSummaryEnabled: Flow<Boolean?> = dataStore.data.map { it[FINANCIAL_SUMMARY_ENABLED] }
    val cloudSyncEnabled: Flow<Boolean?> = dataStore.data.map { it[CLOUD_SYNC_ENABLED] }
    val paymentRemindersEnabled: Flow<Boolean?> = dataStore.data.map { it[PAYMENT_REMINDERS_ENABLED] }
    val recurringRemindersEnabled: Flow<Boolean?> = dataStore.data.map { it[RECURRING_REMINDERS_ENABLED] }
    val language: Flow<String?> = dataStore.data.map { it[LANGUAGE_KEY] }
    val selectedSectionId: Flow<Long?> = dataStore.data.map { it[SELECTED_SECTION_ID_KEY] }
    val lastSyncTimestamp: Flow<String?> = dataStore.data.map { it[LAST_SYNC_TIMESTAMP] }
    val transactionLabelLend: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_LEND] }
    val transactionLabelBorrow: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_BORROW] }
    val transactionLabelMakePayment: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_MAKE_PAYMENT] }
    val transactionLabelReceivePayment: Flow<String?> = dataStore.data.map { it[TRANSACTION_LABEL_RECEIVE_PAYMENT] }
    val isGuestMode: Flow<Boolean> = dataStore.data.map { it[IS_GUEST_MODE] ?: false }
    /**
     * Only types with a stored label appear in the map, so after resetTransactionLabels it is
     * empty and callers supply their own defaults.
     */
    val customLabelsFlow: Flow<Map<TransactionType, String>> = dataStore.data.map { prefs ->
        buildMap {
            prefs[TRANSACTION_LABEL_LEND]?.let { put(TransactionType.LEND, it) }
            prefs[TRANSACTION_LABEL_BORROW]?.let { put(TransactionType.BORROW, it) }
            prefs[TRANSACTION_LABEL_MAKE_PAYMENT]?.let { put(TransactionType.MAKE_PAYMENT, it) }
            prefs[TRANSACTION_LABEL_RECEIVE_PAYMENT]?.let { put(TransactionType.RECEIVE_PAYMENT, it) }
        }
    }
    val lastSeenBroadcastId: Flow<String?> = dataStore.data.map { it[LAST_SEEN_BROADCAST_ID] }
    val installationId: Flow<String?> = dataStore.data.map { it[INSTALLATION_ID] }
    /**
     * Each name is trimmed and unknown names are dropped. If nothing valid is left, including when
     * the key is missing or was saved from an empty list (which splits to one blank name), every
     * HomeSectionType is returned in declaration order. A stored list that names only some
     * sections returns only those.
     */
    val homeSectionsOrder:  Flow<List<HomeSectionType>> = dataStore.data.map { prefs ->
        val stored = prefs[HOME_SECTIONS_ORDER]
            ?.split(",")
            ?.mapNotNull { name -> runCatching { HomeSectionType.valueOf(name.trim()) }.getOrNull() }
            .orEmpty()
        if (stored.isEmpty()) HomeSectionType.values().toList() else stored
    }
    /**
     * Names are not trimmed here because setHomeSectionVisibility stores exact enum names. Names
     * that no longer match a constant are skipped.
     */
    val homeHiddenSections: Flow<Set<HomeSectionType>> =  dataStore.data.map { prefs ->
        prefs[HOME_HIDDEN_SECTIONS]
            ?.mapNotNull { name -> runCatching { HomeSectionType.valueOf(name) }.getOrNull() }
            ?.toSet()
            ?: emptySet()
    }
    /**
     * Falls back to the first declared ContactSortOption when the key is missing or holds a name
     * that is no longer a constant.
     */
    val contactSortOption: Flow<ContactSortOption> = dataStore.data.map { prefs ->
        prefs[CONTACT_SORT_OPTION]
            ?.let { name -> runCatching { ContactSortOption.valueOf(name) }.getOrNull() }
            ?: ContactSortOption.values().first()
    }
    /**
     * Codes are stored trimmed and upper-cased by setCurrencyVisible, so callers should compare in
     * upper case.
     */
    val hiddenCurrencies: Flow<Set<String>> = dataStore.data.map { it[HIDDEN_CURRENCIES] ?: emptySet() }
    val lastLocalBackupTimestamp: Flow<String?> = dataStore.data.map { it[LAST_LOCAL_BACKUP_TIMESTAMP] }

    /**
     * Reads, changes and writes the list inside one edit, so concurrent calls can't overwrite each
     * other. An existing entry with the same uid is removed and the new one is appended, so
     * re-adding an account moves it to the end. Unreadable JSON counts as an empty list, and the
     * list then holds only this account.
     */
    suspend fun addSavedAccount(account: SavedAccountMetadata) {
        dataStore.edit { prefs ->
            val current = prefs[SAVED_ACCOUNTS]?.let { json ->
                runCatching {
                    Gson().fromJson<List<SavedAccountMetadata>>(json, object : TypeToken<List<SavedAccountMetadata>>() {}.type)
                }.getOrNull()
            } ?: emptyList()
            val updated = current.filterNot { it.uid == account.uid } + account
            prefs[SAVED_ACCOUNTS] = Gson().toJson(updated)
        }
    }

    /**
     * Removing a uid that isn't present rewrites the same list. Unreadable stored JSON is replaced
     * by an empty JSON array.
     */
    suspend fun removeSavedAccount(uid: String) {
        dataStore.edit { prefs ->
            val current = prefs[SAVED_ACCOUNTS]?.let { json ->
                runCatching {
                    Gson().fromJson<List<SavedAccountMetadata>>(json, object : TypeToken<List<SavedAccountMetadata>>() {}.type)
                }.getOrNull()
            } ?: emptyList()
            prefs[SAVED_ACCOUNTS] = Gson().toJson(current.filterNot { it.uid == uid })
        }
    }

    suspend fun setDarkModeEnabled(isEnabled: Boolean) {
        dataStore.edit { it[DARK_MODE_ENABLED] = isEnabled }
    }

    suspend fun setAppLockEnabled(isEnabled: Boolean) {
        dataStore.edit { it[APP_LOCK_ENABLED] = isEnabled }
    }

    suspend fun setFingerprintEnabled(isEnabled: Boolean) {
        dataStore.edit { it[FINGERPRINT_ENABLED] = isEnabled }
    }

    suspend fun setFinancialSummaryEnabled(isEnabled: Boolean) {
        dataStore.edit { it[FINANCIAL_SUMMARY_ENABLED] = isEnabled }
    }

    suspend fun setCloudSyncEnabled(isEnabled: Boolean) {
        dataStore.edit { it[CLOUD_SYNC_ENABLED] = isEnabled }
    }

    suspend fun setPaymentRemindersEnabled(isEnabled: Boolean) {
        dataStore.edit { it[PAYMENT_REMINDERS_ENABLED] = isEnabled }
    }

    suspend fun setRecurringRemindersEnabled(isEnabled: Boolean) {
        dataStore.edit { it[RECURRING_REMINDERS_ENABLED] = isEnabled }
    }

    /**
     * The SharedPreferences copy is queued with apply() before the DataStore edit. The two writes
     * are separate, so a failure in the DataStore edit can leave the copies different.
     */
    suspend fun setLanguage(language: String) {
        langPrefs.edit().putString("language", language).apply()
        dataStore.edit { it[LANGUAGE_KEY] = language }
    }

    /**
     * Passing null deletes the key, so selectedSectionId then emits null instead of a stale id.
     */
    suspend fun setSelectedSectionId(sectionId: Long?) {
        dataStore.edit { prefs ->
            if (sectionId == null) {
                prefs.remove(SELECTED_SECTION_ID_KEY)
            } else {
                prefs[SELECTED_SECTION_ID_KEY] = sectionId
            }
        }
    }

    suspend fun setSelectedCurrency(currencyCode: String) {
        dataStore.edit { it[SELECTED_CURRENCY_KEY] = currencyCode }
    }

    suspend fun setUserName(name: String) {
        dataStore.edit { it[USER_NAME] = name }
    }

    suspend fun setProfilePictureUri(uri: String) {
        dataStore.edit { it[PROFILE_PICTURE_URI] = uri }
    }

    suspend fun setDateFormat(format: String) {
        dataStore.edit { it[DATE_FORMAT] = format }
    }

    suspend fun setLastSyncTimestamp(timestamp: String) {
        dataStore.edit { it[LAST_SYNC_TIMESTAMP] = timestamp }
    }

    suspend fun setIsOnboardingCompleted(completed: Boolean) {
        dataStore.edit { it[IS_ONBOARDING_COMPLETED] = completed }
    }

    suspend fun setGuestMode(isGuest: Boolean) {
        dataStore.edit { it[IS_GUEST_MODE] = isGuest }
    }

    /**
     * All four labels are written in one edit, so observers of customLabelsFlow see a single
     * update with all of them.
     */
    suspend fun setTransactionLabels(
        lend: String,
        borrow: String,
        makePayment: String,
        receivePayment: String
    ) {
        dataStore.edit { prefs ->
            prefs[TRANSACTION_LABEL_LEND] = lend
            prefs[TRANSACTION_LABEL_BORROW] = borrow
            prefs[TRANSACTION_LABEL_MAKE_PAYMENT] = makePayment
            prefs[TRANSACTION_LABEL_RECEIVE_PAYMENT] = receivePayment
        }
    }

    /**
     * Removes the keys instead of storing blanks, so the label flows emit null and
     * customLabelsFlow emits an empty map.
     */
    suspend fun resetTransactionLabels() {
        dataStore.edit { prefs ->
            prefs.remove(TRANSACTION_LABEL_LEND)
            prefs.remove(TRANSACTION_LABEL_BORROW)
            prefs.remove(TRANSACTION_LABEL_MAKE_PAYMENT)
            prefs.remove(TRANSACTION_LABEL_RECEIVE_PAYMENT)
        }
    }

    suspend fun setLastSeenBroadcastId(id: String) {
        dataStore.edit { it[LAST_SEEN_BROADCAST_ID] = id }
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
        dataStore.edit { it[INSTALLATION_ID] = newId }
        return newId
    }

    /**
     * Names are joined with commas and no spaces. An empty list stores an empty string, which
     * homeSectionsOrder reads back as the full default order.
     */
    suspend fun setHomeSectionsOrder(order: List<HomeSectionType>) {
        dataStore.edit { prefs ->
            prefs[HOME_SECTIONS_ORDER] = order.joinToString(",") { it.name }
        }
    }

    /**
     * Works on a copy of the stored set inside the edit. Hiding an already hidden section, or
     * showing a visible one, writes the same set back.
     */
    suspend fun setHomeSectionVisibility(section: HomeSectionType, visible: Boolean) {
        dataStore.edit { prefs ->
            val hidden = prefs[HOME_HIDDEN_SECTIONS]?.toMutableSet() ?: mutableSetOf()
            if (visible) {
                hidden.remove(section.name)
            } else {
                hidden.add(section.name)
            }
            // The set is written even when empty, which reads back the same as the key being
            // absent.
            prefs[HOME_HIDDEN_SECTIONS] = hidden
        }
    }

    suspend fun resetHomeLayout() {
        // Removing the stored values falls back to the default order with nothing hidden
        dataStore.edit { prefs ->
            prefs.remove(HOME_SECTIONS_ORDER)
            prefs.remove(HOME_HIDDEN_SECTIONS)
        }
    }

    /**
     * Stores the enum name, so renaming a constant makes contactSortOption fall back to the first
     * option.
     */
    suspend fun setContactSortOption(option: ContactSortOption) {
        dataStore.edit { it[CONTACT_SORT_OPTION] = option.name }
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
        // Set from inside the edit lambda, so the result reflects the check made in the same
        // transaction that would write.
        var updatedSuccessfully = true
        dataStore.edit { prefs ->
            val hidden = prefs[HIDDEN_CURRENCIES]?.toMutableSet() ?: mutableSetOf()
            if (visible) {
                hidden.remove(normalized)
            } else {
                // Refuse to hide the last visible currency
                val remainingVisible = allAvailableCodes
                    .map { it.trim().uppercase() }
                    .filter { it !in hidden && it != normalized }
                // Codes not in allAvailableCodes can still be hidden as long as some listed code
                // stays visible.
                if (remainingVisible.isEmpty()) {
                    updatedSuccessfully = false
                    // Returning early skips the write, so the edit leaves the stored set as it
                    // was.
                    return@edit
                }
                hidden.add(normalized)
            }
            prefs[HIDDEN_CURRENCIES] = hidden
        }
        return updatedSuccessfully
    }

    /**
     * Stored exactly as passed; this class does not parse or check the format.
     */
    suspend fun setLastLocalBackupTimestamp(timestamp: String) {
        dataStore.edit { it[LAST_LOCAL_BACKUP_TIMESTAMP] = timestamp }
    }
}
