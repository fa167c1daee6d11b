/*
 * The confirm-button text of the project details dialogs, one shared lambda that the
 * Add*DialogContent buttons take.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R

internal object ProjectDialogSlots {
    val saveText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
}
