package com.example.hisabledger.ui.activity

/**
 * Category filter for the notifications screen.
 */
enum class NotificationCategory { ALL, REMINDERS, ANNOUNCEMENTS, ACTIVITY }
