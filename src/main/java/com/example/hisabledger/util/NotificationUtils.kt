/*
 * Posts the reminders that DueDateReminderWorker finds: an entry due today, a recurring rule
 * scheduled today and an admin broadcast, on the "DUE_DATE_CHANNEL_ID" channel that the application
 * registers. A reminder opens the app; a broadcast with an action URL opens that URL instead. Each
 * notification's id comes from the record's id, so a later run replaces it rather than adding
 * another. Nothing is posted while the app may not post notifications.
 */
package com.example.hisabledger.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.example.hisabledger.R
import com.example.hisabledger.domain.model.RecurringRule
import com.example.hisabledger.domain.model.Transaction
import com.example.hisabledger.domain.model.TransactionType

object NotificationUtils {
    private const val CHANNEL_ID = "DUE_DATE_CHANNEL_ID"

    fun showDueDateReminder(context: Context, transaction: Transaction) {
        val direction = if (transaction.type == TransactionType.LEND) "مستحق لك" else "مستحق عليك"
        post(
            context, "due_${transaction.id}".hashCode(), "تذكير بموعد سداد",
            "$direction اليوم: ${formatAmount(transaction.amount)} ${transaction.currency}" +
                (transaction.description?.takeIf { it.isNotBlank() }?.let { " - $it" } ?: ""),
            null
        )
    }

    fun showRecurringRuleReminder(context: Context, rule: RecurringRule, contactName: String?) {
        post(
            context, "rule_${rule.id}".hashCode(), rule.title.ifBlank { "تذكير دوري" },
            listOfNotNull(contactName, "${formatAmount(rule.amountDefault)} ${rule.currency}").joinToString(" - "),
            null
        )
    }

    fun showBroadcastNotification(context: Context, id: String, title: String, message: String, actionUrl: String?) {
        post(context, "broadcast_$id".hashCode(), title, message, actionUrl)
    }

    private fun post(context: Context, id: Int, title: String, text: String, url: String?) {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return
        val intent = url?.takeIf { it.isNotBlank() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: return
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
            .build()
        try {
            manager.notify(id, notification)
        } catch (e: SecurityException) {
            // Posting permission was withdrawn between the check and the call.
        }
    }
}
