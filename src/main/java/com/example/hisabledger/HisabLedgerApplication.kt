/*
 * Starts the app once per process: WorkManager builds its workers through the injected
 * HiltWorkerFactory, the app locale follows the stored language setting, the due-date notification
 * channel is registered, and a daily reminder job is queued. Injected fields are filled during
 * super.onCreate, so every later step may read them.
 */
package com.example.hisabledger

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.util.PrivacyMode
import com.example.hisabledger.worker.DueDateReminderWorker

import dagger.hilt.android.HiltAndroidApp

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp
class HisabLedgerApplication : Hilt_HisabLedgerApplication(), Configuration.Provider {

    @Inject
    lateinit var settingsDataStore: SettingsDataStore

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Bound to the main thread and never cancelled, so the language collection lives as long as
     * the process.
     */
    private val applicationScope = CoroutineScope(Dispatchers.Main)

    /**
     * Built anew on each read and reads workerFactory, so it must not be reached before injection
     * completes.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        // Must run first: Hilt injects settingsDataStore and workerFactory here.
        super.onCreate()
        PrivacyMode.init(this)
        setupLanguageObserver()
        createNotificationChannel()
        scheduleReminderWorker()
    }

    private fun setupLanguageObserver() {
        applicationScope.launch {
            // Each emitted language tag becomes the app-wide locale, so a change made in settings
            // applies without a restart.
            settingsDataStore.language.collect { language ->
                val appLocale: LocaleListCompat = LocaleListCompat.forLanguageTags(language)
                AppCompatDelegate.setApplicationLocales(appLocale)
            }
        }
    }

    private fun createNotificationChannel() {
        // Notification channels exist only from API 26, and older versions need none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Due Date Reminders"
            val descriptionText = "Channel for due date reminder notifications"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Re-creating a channel with the same ID on every launch keeps a single channel rather
            // than adding duplicates.
            val channel = NotificationChannel("DUE_DATE_CHANNEL_ID", name, importance).apply {
                description = descriptionText
            }
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun scheduleReminderWorker() {
        val reminderWorkRequest = PeriodicWorkRequestBuilder<DueDateReminderWorker>(
            24, TimeUnit.HOURS
        ).build()

        // With KEEP, a job already queued under this name is left as it is, so calling this on
        // every launch doesn't restart its 24-hour period.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            "DUE_DATE_REMINDER_WORK",
            ExistingPeriodicWorkPolicy.KEEP,
            reminderWorkRequest
        )
    }
}
