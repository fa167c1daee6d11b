/*
 * Shows or hides one currency code by editing the stored set of hidden codes within a preferences
 * edit, and clears the caller's success flag, writing nothing, rather than hide the last code
 * still visible. Stored and available codes are trimmed and upper-cased, so normalized must
 * already be in that form.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences
import java.util.Locale
import kotlin.jvm.internal.Ref

internal fun applyCurrencyVisible(
    prefs: MutablePreferences,
    allAvailableCodes: Collection<String>,
    visible: Boolean,
    normalized: String,
    updatedSuccessfully: Ref.BooleanRef
) {
    val currentHidden = prefs[SettingsDataStore.HIDDEN_CURRENCIES]
        .orEmpty()
        .map { it.trim().uppercase(Locale.ROOT) }
        .toMutableSet()
    val normalizedAll = allAvailableCodes
        .map { it.trim().uppercase(Locale.ROOT) }
        .filter { it.isNotEmpty() }
        .distinct()

    if (visible) {
        currentHidden.remove(normalized)
    } else {
        // Refuse to hide the last currency that is still visible.
        val remainingVisibleCount = normalizedAll.count { code ->
            code != normalized && code !in currentHidden
        }
        // Example: with available codes USD and EUR and EUR hidden, hiding USD counts zero other
        // visible codes, so it is refused.
        if (remainingVisibleCount < 1) {
            updatedSuccessfully.element = false
            return
        }
        currentHidden.add(normalized)
    }

    prefs[SettingsDataStore.HIDDEN_CURRENCIES] = currentHidden
}
