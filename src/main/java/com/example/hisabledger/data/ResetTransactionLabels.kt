/*
 * Removes the stored lend, borrow, make-payment and receive-payment labels in one edit, leaving
 * each key unset; removing a key that is already absent changes nothing.
 */
package com.example.hisabledger.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.resetTransactionLabels() {
    remove(SettingsDataStore.TRANSACTION_LABEL_LEND)
    remove(SettingsDataStore.TRANSACTION_LABEL_BORROW)
    remove(SettingsDataStore.TRANSACTION_LABEL_MAKE_PAYMENT)
    remove(SettingsDataStore.TRANSACTION_LABEL_RECEIVE_PAYMENT)
}
