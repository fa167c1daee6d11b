/*
 * Keeps one password per account uid in an encrypted preferences file, shared app-wide through a
 * single injected instance. The master key is built before the preferences because they use it to
 * encrypt both keys and values.
 */
package com.example.hisabledger.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CredentialVault @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    private val sharedPreferences = EncryptedSharedPreferences.create(
        context,
        "secure_vault",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    fun savePassword(uid: String, password: String) {
        // apply writes in the background, so a failure is not reported to the caller.
        sharedPreferences.edit().putString(uid, password).apply()
    }

    /**
     * Returns null when nothing is saved for this uid.
     */
    fun getPassword(uid: String): String? {
        return sharedPreferences.getString(uid, null)
    }

    fun removePassword(uid: String) {
        sharedPreferences.edit().remove(uid).apply()
    }

    fun clearAll() {
        sharedPreferences.edit().clear().apply()
    }
}
