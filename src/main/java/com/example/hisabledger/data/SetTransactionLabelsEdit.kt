/*
 * A suspend function object that applies all four custom transaction labels in one pass, each
 * written or cleared independently of the others.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

// Blank labels remove the custom label; others are stored trimmed.
internal class SetTransactionLabelsEdit(
    private val lend: String, private val borrow: String,
    private val makePayment: String, private val receivePayment: String
) : suspend (MutablePreferences) -> Unit {
    /**
     * Every key is either set or removed, so no label from an earlier edit survives unless it is
     * passed again.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        // A label of only whitespace counts as blank, so "  " clears the key while " Loan " is
        // stored as "Loan".
        if (lend.isNotBlank()) preferences[SettingsDataStore.TRANSACTION_LABEL_LEND] = lend.trim() else preferences.remove(SettingsDataStore.TRANSACTION_LABEL_LEND)
        if (borrow.isNotBlank()) preferences[SettingsDataStore.TRANSACTION_LABEL_BORROW] = borrow.trim() else preferences.remove(SettingsDataStore.TRANSACTION_LABEL_BORROW)
        if (makePayment.isNotBlank()) preferences[SettingsDataStore.TRANSACTION_LABEL_MAKE_PAYMENT] = makePayment.trim() else preferences.remove(SettingsDataStore.TRANSACTION_LABEL_MAKE_PAYMENT)
        if (receivePayment.isNotBlank()) preferences[SettingsDataStore.TRANSACTION_LABEL_RECEIVE_PAYMENT] = receivePayment.trim() else preferences.remove(SettingsDataStore.TRANSACTION_LABEL_RECEIVE_PAYMENT)
    }
}
