/*
 * Builds the activity log screen's state from two sources: a live stream of activity entries from
 * the repository, and a notification list rebuilt on demand from admin messages, debts, recurring
 * rules and product stock. The init block starts both collectors, and each emission of the
 * reminders setting triggers a rebuild. Dismissed notification ids persist in shared preferences
 * and are filtered out of every rebuild. Each id starts with a prefix for its kind (broadcast_,
 * update_, due_, recurring_, low_stock_), which is how re-enabling reminders clears only reminder
 * dismissals.
 */
package com.example.hisabledger.ui.activity

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.model.ActivityEntry
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.ActivityRepository
import com.example.hisabledger.domain.repository.AdminRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.ProductRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.util.AppVersion
import com.example.hisabledger.util.RecurringCalculator
import com.example.hisabledger.util.formatAmount
import com.example.hisabledger.util.formatDate
import com.example.hisabledger.util.isCredit
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ActivityLogViewModel @Inject constructor(
    private val activityRepository: ActivityRepository,
    private val transactionRepository: TransactionRepository,
    private val contactRepository: ContactRepository,
    private val recurringRepository: RecurringRepository,
    private val productRepository: ProductRepository,
    private val adminRepository: AdminRepository,
    private val settingsDataStore: SettingsDataStore,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Lazy, so the preferences file is opened on first use rather than during construction.
     */
    private val dismissedPrefs by lazy {
        context.getSharedPreferences(PREFS_DISMISSED_NOTIFICATIONS, Context.MODE_PRIVATE)
    }

    /**
     * Falls back to an empty set when nothing has been stored, so callers never see null.
     */
    private fun getDismissedIds(): Set<String> {
        return dismissedPrefs.getStringSet(KEY_DISMISSED_IDS, emptySet()) ?: emptySet()
    }

    /**
     * apply() writes asynchronously; later reads in this process already see the new set.
     */
    private fun saveDismissedIds(ids: Set<String>) {
        dismissedPrefs.edit().putStringSet(KEY_DISMISSED_IDS, ids).apply()
    }

    private val _entries = MutableStateFlow<List<ActivityEntry>>(emptyList())
    val entries: StateFlow<List<ActivityEntry>> = _entries.asStateFlow()

    private val _notifications = MutableStateFlow<List<AppNotificationItem>>(emptyList())
    val notifications: StateFlow<List<AppNotificationItem>> = _notifications.asStateFlow()

    private val _selectedCategory = MutableStateFlow(NotificationCategory.ALL)
    val selectedCategory: StateFlow<NotificationCategory> = _selectedCategory.asStateFlow()

    /**
     * Starts true and is overwritten by the first emission of the stored setting;
     * loadNotifications reads this value, not the store.
     */
    private val _remindersEnabled = MutableStateFlow(true)
    val remindersEnabled: StateFlow<Boolean> = _remindersEnabled.asStateFlow()

    /**
     * Cleared by the first activity emission, by an activity stream error, or by the end of any
     * notification rebuild, whichever comes first.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val loadGeneration = AtomicInteger(0)

    /**
     * Holds the id of the entry being restored, or null when idle; restore uses it to allow one
     * restore at a time.
     */
    private val _restoringId = MutableStateFlow<String?>(null)
    val restoringId: StateFlow<String?> = _restoringId.asStateFlow()

    init {
        viewModelScope.launch {
            // The value is assigned before loadNotifications because the rebuild reads
            // _remindersEnabled.value to decide whether to include reminders.
            settingsDataStore.paymentRemindersEnabled.collect { enabled ->
                _remindersEnabled.value = enabled ?: true
                loadNotifications()
            }
        }
        // On a stream error the entries keep their last value and only the loading flag is
        // cleared.
        viewModelScope.launch {
            activityRepository.listenActivity()
                .catch { _isLoading.value = false }
                .collect { items ->
                    _entries.value = items
                    _isLoading.value = false
                }
        }
    }

    fun selectCategory(category: NotificationCategory) {
        _selectedCategory.value = category
    }

    fun refresh() {
        loadNotifications()
    }

    /**
     * The persisted setting is written first, then the local flag is updated and a rebuild runs,
     * so the list reflects the new choice straight away.
     */
    fun setRemindersEnabled(enabled: Boolean) {
        viewModelScope.launch {
            settingsDataStore.setPaymentRemindersEnabled(enabled)
            if (enabled) {
                // Undismiss all reminders if re-enabled
                val dismissed = getDismissedIds().filterNot { it.startsWith("due_") || it.startsWith("recurring_") || it.startsWith("low_stock_") }.toSet()
                saveDismissedIds(dismissed)
            }
            _remindersEnabled.value = enabled
            loadNotifications()
        }
    }

    /**
     * The id is persisted so later rebuilds skip it, and the current list is filtered so the item
     * disappears without waiting for a rebuild.
     */
    fun dismissNotification(id: String) {
        val current = getDismissedIds().toMutableSet()
        current.add(id)
        saveDismissedIds(current)
        // Remove it from the current list right away
        _notifications.value = _notifications.value.filter { it.id != id }
    }

    fun dismissAllReminders() {
        val reminders = _notifications.value.filter { it.category == NotificationCategory.REMINDERS }
        // Returning early avoids a preferences write when there is nothing to dismiss.
        if (reminders.isEmpty()) return
        val dismissed = getDismissedIds().toMutableSet()
        reminders.forEach { dismissed.add(it.id) }
        saveDismissedIds(dismissed)
        // Remove them from the current list right away
        _notifications.value = _notifications.value.filter { it.category != NotificationCategory.REMINDERS }
    }

    /**
     * Runs on the IO dispatcher and collects everything into a local list, then publishes it in
     * one assignment at the end. Each source sits in its own runCatching, so a failing source
     * drops only its own items, while items it added before failing remain.
     */
    private fun loadNotifications() {
        val generation = loadGeneration.incrementAndGet()
        viewModelScope.launch(Dispatchers.IO) {
            val dismissed = getDismissedIds()
            val remindersOn = _remindersEnabled.value
            val items = mutableListOf<AppNotificationItem>()
            val now = System.currentTimeMillis()
            val todayStart = startOfDayMillis(now)
            // The last millisecond of today, e.g. midnight 00:00:00.000 plus 86,399,999 ms is
            // 23:59:59.999.
            val todayEnd = todayStart + DAY_MS - 1
            // Debts due within the next three days count as upcoming
            val upcomingCutoff = todayStart + 3 * DAY_MS

            // ── Developer Broadcast message ──────────────────────────────────────────────────────────────
            runCatching {
                // Shown only when the message is active, has a title or body, and its id has not
                // been dismissed; a blank title gets a fixed fallback.
                val broadcast = adminRepository.getBroadcastMessage()
                if (broadcast != null && broadcast.active && (broadcast.title.isNotBlank() || broadcast.message.isNotBlank())) {
                    val id = "broadcast_${broadcast.id}"
                    if (!dismissed.contains(id)) {
                        items += AppNotificationItem(
                            id = id,
                            type = AppNotificationType.DEVELOPER_BROADCAST,
                            title = broadcast.title.ifBlank { "إشعار من المطور" },
                            message = broadcast.message,
                            timestamp = if (broadcast.createdAt > 0L) broadcast.createdAt else now,
                            actionUrl = broadcast.actionUrl?.takeIf { it.isNotBlank() }
                        )
                    }
                }
            }

            // ── App Update message ───────────────────────────────────────────────────────────────────────
            runCatching {
                val updateInfo = adminRepository.getUpdateInfo()
                val localVersion = AppVersion.from(context)
                // The id includes the version code, so dismissing one update does not hide a later
                // one with a higher code.
                if (updateInfo != null && updateInfo.latestVersionCode > localVersion.versionCode) {
                    val id = "update_${updateInfo.latestVersionCode}"
                    if (!dismissed.contains(id)) {
                        items += AppNotificationItem(
                            id = id,
                            type = AppNotificationType.APP_UPDATE,
                            title = updateInfo.title.ifBlank { "تحديث جديد متاح (${updateInfo.latestVersionName})" },
                            message = updateInfo.changelog.ifBlank { "إصدار أحدث من التطبيق متوفر الآن للتحميل." },
                            timestamp = now,
                            actionUrl = updateInfo.downloadUrl.takeIf { it.isNotBlank() }
                        )
                    }
                }
            }

            // When reminders are off, only broadcast and update items can appear.
            if (remindersOn) {
                // ── Debts / to-collect reminders ─────────────────────────────────────────────
                val contactsById = runCatching {
                    // If contacts fail to load, the map is empty and names fall back to fixed text
                    // or the rule title.
                    contactRepository.getContacts().first().associateBy { it.id }
                }.getOrDefault(emptyMap())

                runCatching {
                    val allTransactions = transactionRepository.getAllTransactions()
                    // Net balance per contact and currency across all transactions, with types
                    // that isCredit reports true counted as negative. For example, a lend of 100
                    // followed by a credit-type entry of 100 nets to 0.
                    val balanceByContactCurrency = allTransactions
                        .groupBy { Pair(it.contactId, it.currency) }
                        .mapValues { (_, txList) ->
                            txList.sumOf { if (isCredit(it.type)) -it.amount else it.amount }
                        }

                    // Group overdue, due and upcoming debts by contact and currency
                    allTransactions
                        .filter { it.type == TransactionType.BORROW || it.type == TransactionType.LEND }
                        .filter { it.dueDate != null && it.dueDate!! <= upcomingCutoff }
                        .groupBy { Pair(it.contactId, it.currency) }
                        .forEach { (key, transactions) ->
                            val balance = balanceByContactCurrency[key] ?: 0.0
                            // A pair whose net balance rounds to zero is skipped even when it has
                            // due dates, so settled debts raise no reminder.
                            if (kotlin.math.abs(balance) < 0.01) return@forEach
                            
                            val contactId = key.first
                            val currency = key.second
                            // One notification per contact and currency, so dismissing it hides
                            // every due debt in that pair until reminders are re-enabled.
                            val notificationId = "due_${contactId}_$currency"
                            
                            if (dismissed.contains(notificationId)) return@forEach

                            val contact = contactsById[contactId]
                            // The earliest due date picks the severity, while the latest one
                            // supplies the shown date and the sort timestamp.
                            val oldestDue = transactions.minOf { it.dueDate ?: now }
                            val newestDue = transactions.maxOf { it.dueDate ?: now }

                            // With today starting at midnight, a due date yesterday is overdue,
                            // one at 15:00 today is due today, and one two days ahead is upcoming.
                            // Dates past the cutoff were already filtered out.
                            val type = when {
                                oldestDue < todayStart -> AppNotificationType.OVERDUE_DEBT
                                oldestDue in todayStart..todayEnd -> AppNotificationType.DUE_TODAY_DEBT
                                else -> AppNotificationType.UPCOMING_DEBT
                            }
                            val amount = kotlin.math.abs(balance)
                            val dateText = formatDate(newestDue)
                            val txCount = transactions.size
                            // The count is appended only when more than one transaction is
                            // grouped, e.g. a name followed by " (3)".
                            val txCountLabel = if (txCount > 1) " ($txCount)" else ""
                            items += AppNotificationItem(
                                id = notificationId,
                                type = type,
                                title = "${contact?.name ?: "جهة اتصال"}$txCountLabel",
                                message = "${amount.formatAmount()} $currency • $dateText",
                                timestamp = newestDue,
                                contactId = contactId
                            )
                        }
                }

                // ── Recurring transaction reminders ────────────────────────────────────────────
                runCatching {
                    val calendar = Calendar.getInstance()
                    val activeRules = recurringRepository.getAllActiveRecurringRules().first()
                    activeRules.forEach { rule ->
                        val rId = "recurring_${rule.id}"
                        if (dismissed.contains(rId)) return@forEach
                        // A rule must be active and scheduled for the current calendar day
                        // according to RecurringCalculator; the title prefers the contact name
                        // over the rule title.
                        if (!rule.active || !RecurringCalculator.isScheduledDay(rule, calendar)) return@forEach
                        
                        val contact = contactsById[rule.contactId]
                        items += AppNotificationItem(
                            id = rId,
                            type = AppNotificationType.RECURRING_DUE,
                            title = contact?.name ?: rule.title,
                            message = "${rule.amountDefault.formatAmount()} ${rule.currency} • ${rule.title}",
                            timestamp = now,
                            contactId = rule.contactId
                        )
                    }
                }

                // ── Low inventory reminders ──────────────────────────────────────────────────
                runCatching {
                    // Only physical, limited-stock products at or below the threshold qualify,
                    // e.g. a stock of 5.0 is included and 5.5 is not.
                    val products = productRepository.observeProducts().first()
                    products
                        .filter { it.isPhysical && !it.hasUnlimitedStock && it.stockQuantity <= LOW_STOCK_THRESHOLD }
                        .forEach { product ->
                            val id = "low_stock_${product.id}"
                            if (dismissed.contains(id)) return@forEach
                            items += AppNotificationItem(
                                id = id,
                                type = AppNotificationType.LOW_STOCK,
                                title = product.name,
                                message = "${product.stockQuantity.formatAmount()} ${product.unit}",
                                timestamp = now
                            )
                        }
                }
            }

            withContext(Dispatchers.Main) {
                // Only the most recently started rebuild publishes its result.
                if (generation != loadGeneration.get()) return@withContext
                val dismissedNow = getDismissedIds()
                // Sorted by priorityOf ascending, then newest timestamp first within the same
                // priority.
                _notifications.value = items.filterNot { dismissedNow.contains(it.id) }.sortedWith(
                    compareBy<AppNotificationItem> { priorityOf(it.type) }
                        .thenByDescending { it.timestamp }
                )
                // Shares the loading flag with the activity stream, so a finished rebuild also clears
                // it.
                _isLoading.value = false
            }
        }
    }

    /**
     * Lower numbers sort first: admin messages, then overdue and due-today debts, recurring items,
     * upcoming debts, and low stock last.
     */
    private fun priorityOf(type: AppNotificationType): Int = when (type) {
        AppNotificationType.DEVELOPER_BROADCAST -> 0
        AppNotificationType.APP_UPDATE -> 1
        AppNotificationType.OVERDUE_DEBT -> 2
        AppNotificationType.DUE_TODAY_DEBT -> 3
        AppNotificationType.RECURRING_DUE -> 4
        AppNotificationType.UPCOMING_DEBT -> 5
        AppNotificationType.LOW_STOCK -> 6
    }

    /**
     * Uses the default time zone of Calendar.getInstance(), so "today" follows the device's local
     * midnight.
     */
    private fun startOfDayMillis(millis: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = millis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * onComplete receives true with a null message on success, or false with the failure's
     * localized message.
     */
    fun restore(entry: ActivityEntry, onComplete: (Boolean, String?) -> Unit) {
        // A call made while another restore is pending returns at once without invoking
        // onComplete.
        if (_restoringId.value != null) return
        _restoringId.value = entry.id
        viewModelScope.launch {
            val result = activityRepository.restoreActivity(entry)
            // The restoring id is cleared before the callback runs, so the callback can start
            // another restore.
            _restoringId.value = null
            result.fold(
                onSuccess = { onComplete(true, null) },
                onFailure = { onComplete(false, it.localizedMessage) }
            )
        }
    }

    companion object {
        /**
         * 24 × 60 × 60 × 1000 = 86,400,000 ms; the Long suffix keeps the product in Long
         * arithmetic.
         */
        private const val DAY_MS = 24 * 60 * 60 * 1000L
        /**
         * Inclusive upper bound compared against stockQuantity in the low inventory check.
         */
        private const val LOW_STOCK_THRESHOLD = 5.0
        private const val PREFS_DISMISSED_NOTIFICATIONS = "dismissed_notifications_prefs"
        private const val KEY_DISMISSED_IDS = "dismissed_ids"
    }
}
