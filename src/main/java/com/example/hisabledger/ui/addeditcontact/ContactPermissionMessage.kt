/*
 * Shows a fixed message in the snackbar, suspending until it is dismissed.
 */
package com.example.hisabledger.ui.addeditcontact

import androidx.compose.material3.SnackbarHostState

internal suspend fun showContactPermissionMessage(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar("يرجى منح صلاحية جهات الاتصال للاختيار المباشر من الهاتف")
}
