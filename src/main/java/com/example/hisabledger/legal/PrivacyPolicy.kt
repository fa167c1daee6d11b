/*
 * Holds the privacy policy address as one compile-time constant for callers.
 */
package com.example.hisabledger.legal

/**
 * Single source of truth for the app's user-facing privacy policy URL.
 */
object PrivacyPolicy {
    const val URL = "https://policy-host.example/privacy-policy/"
}
