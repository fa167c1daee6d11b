/*
 * Models one entry on the notifications screen. Its filter category is not stored but recomputed
 * from type on every read, so it always agrees with type.
 */
package com.example.hisabledger.ui.activity

data class AppNotificationItem(
    val id: String,
    val type: AppNotificationType,
    val title: String,
    val message: String,
    val timestamp: Long,
    val actionUrl: String? = null,
    val contactId: String? = null
) {
    /**
     * Derived grouping for the category filter (see [NotificationCategory]):
     * broadcasts and app updates are announcements, everything else is a reminder.
     */
    val category: NotificationCategory
        get() = when (type) {
            // This when has no else branch, so a new AppNotificationType fails to compile until it
            // is mapped here.
            AppNotificationType.DUE_TODAY_DEBT,
            AppNotificationType.OVERDUE_DEBT,
            AppNotificationType.UPCOMING_DEBT,
            AppNotificationType.RECURRING_DUE,
            AppNotificationType.LOW_STOCK -> NotificationCategory.REMINDERS
            // Category never yields ALL or ACTIVITY.
            AppNotificationType.APP_UPDATE,
            AppNotificationType.DEVELOPER_BROADCAST -> NotificationCategory.ANNOUNCEMENTS
        }
}
