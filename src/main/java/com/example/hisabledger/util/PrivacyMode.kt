/*
 * Privacy mode: while hidden is true, formatAmount masks every amount. init reads the saved state
 * from the app's shared preferences once at start-up.
 */
package com.example.hisabledger.util

import android.content.Context

object PrivacyMode {
    var hidden: Boolean = false
        private set

    fun init(context: Context) {
        hidden = context.getSharedPreferences("privacy_mode", Context.MODE_PRIVATE).getBoolean("hidden", false)
    }
}
