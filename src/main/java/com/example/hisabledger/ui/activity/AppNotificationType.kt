/*
 * Lists notification kinds, each mapped to a category by AppNotificationItem.category.
 */
package com.example.hisabledger.ui.activity

enum class AppNotificationType {
    OVERDUE_DEBT,
    DUE_TODAY_DEBT,
    UPCOMING_DEBT,
    RECURRING_DUE,
    LOW_STOCK,
    DEVELOPER_BROADCAST,
    APP_UPDATE
}
