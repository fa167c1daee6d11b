/*
 * Applies a language code such as "ar" or "en" to a context's resources and to the process's
 * default locale, so strings and formats read afterwards use that language.
 */
package com.example.hisabledger.util

import android.content.Context
import java.util.Locale

object LocaleUtil {
    fun setLocale(context: Context, language: String) {
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val config = context.resources.configuration
        config.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }
}
