/*
 * Background job that posts local notifications for lend and borrow entries due today, recurring
 * rules scheduled today, and an admin broadcast. Each reminder kind is gated by its own setting,
 * read once per run from SettingsDataStore. The reminder phase runs first, and any exception in it
 * ends the run as a failure, so the broadcast check is skipped too. The broadcast phase has its
 * own try block that swallows errors, so a failed fetch still reports success.
 */
package com.example.hisabledger.worker

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.model.TransactionType
import com.example.hisabledger.domain.repository.AdminRepository
import com.example.hisabledger.domain.repository.ContactRepository
import com.example.hisabledger.domain.repository.RecurringRepository
import com.example.hisabledger.domain.repository.TransactionRepository
import com.example.hisabledger.util.NotificationUtils
import com.example.hisabledger.util.RecurringCalculator
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.Calendar
import kotlinx.coroutines.flow.first

@HiltWorker
class DueDateReminderWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val transactionRepository: TransactionRepository,
    private val recurringRepository: RecurringRepository,
    private val contactRepository: ContactRepository,
    private val settingsDataStore: SettingsDataStore,
    private val adminRepository: AdminRepository
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        try {
            // Toggles never set take the settings screen's defaults: payment reminders on,
            // recurring reminders off.
            val paymentRemindersEnabled = settingsDataStore.paymentRemindersEnabled.first() ?: true
            val recurringRemindersEnabled = settingsDataStore.recurringRemindersEnabled.first() ?: false

            // With both toggles off the worker returns before touching any repository, so the
            // broadcast check is skipped as well.
            if (!paymentRemindersEnabled && !recurringRemindersEnabled) {
                return Result.success()
            }

            // Captured once so every comparison in this run uses the same day in the device's
            // default time zone.
            val today = Calendar.getInstance()

            if (paymentRemindersEnabled) {
                val transactions = transactionRepository.getAllTransactions()
                for (transaction in transactions) {
                    // Only BORROW and LEND entries are checked, and payment entries never get a
                    // due-date reminder.
                    if (transaction.type == TransactionType.BORROW || transaction.type == TransactionType.LEND) {
                        if (isDue(transaction.dueDate, today)) {
                            NotificationUtils.showDueDateReminder(applicationContext, transaction)
                        }
                    }
                }
            }

            if (recurringRemindersEnabled) {
                val rules = recurringRepository.getAllActiveRecurringRules().first()
                // Contacts are keyed by id so each rule's name is a single lookup; a missing
                // contact yields a null name, which is passed on unchanged.
                val contacts = contactRepository.getContacts().first().associateBy { it.id }
                for (rule in rules) {
                    if (rule.active && RecurringCalculator.isScheduledDay(rule, today)) {
                        val name = contacts[rule.contactId]?.name
                        NotificationUtils.showRecurringRuleReminder(applicationContext, rule, name)
                    }
                }
            }
        } catch (e: Exception) {
            // Result.failure tells WorkManager not to retry this run.
            return Result.failure()
        }

        try {
            val broadcast = adminRepository.getBroadcastMessage()
            if (broadcast != null && broadcast.active && broadcast.id.isNotBlank()) {
                val lastSeenId = settingsDataStore.lastSeenBroadcastId.first()
                // This worker never writes lastSeenBroadcastId, so the same broadcast is posted on
                // every run until that stored value changes.
                if (broadcast.id != lastSeenId) {
                    NotificationUtils.showBroadcastNotification(
                        applicationContext, broadcast.id, broadcast.title, broadcast.message, broadcast.actionUrl
                    )
                }
            }
        } catch (e: Exception) {
            // Ignore fetch failure
        }

        return Result.success()
    }

    /**
     * Matches on year and day of year only, so the time of day is ignored: a due time of 23:59
     * matches a run at 00:01 on the same date, while overdue dates from earlier days never match.
     */
    private fun isDue(dueDateMillis: Long?, today: Calendar): Boolean {
        if (dueDateMillis == null) return false
        val due = Calendar.getInstance().apply { timeInMillis = dueDateMillis }
        return due.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                due.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
    }
}
