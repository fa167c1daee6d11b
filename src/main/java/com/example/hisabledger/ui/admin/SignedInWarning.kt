/*
 * Shows a small line of text in the error-container colour, warning that the current account
 * cannot publish updates and naming the account to sign in with.
 */
package com.example.hisabledger.ui.admin

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Inline notice telling the admin that the current account (or no account) is not allowed to
 * publish updates, and which account to sign in with.
 */
@Composable
internal fun SignedInWarning(signedInEmail: String?) {
    // A null signedInEmail is replaced by a not-signed-in placeholder inside the parentheses, so
    // the sentence still reads correctly.
    Text(
        text = "الحساب الحالي (${signedInEmail ?: "غير مسجّل"}) لا يملك صلاحية نشر التحديثات. " +
            "سجّل الدخول بالبريد admin@ledger.example ثم انشر قواعد Firestore.",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onErrorContainer,
        style = MaterialTheme.typography.bodySmall
    )
}
