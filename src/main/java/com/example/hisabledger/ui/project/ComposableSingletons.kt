/*
 * The confirm-button texts of the project details dialogs, one shared lambda each, named as the
 * Add*DialogContent buttons call them.
 */
package com.example.hisabledger.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.example.hisabledger.R

internal object ComposableSingletons {
    object ProjectDetailsScreenKt {
        // AddWorkLogDialogContent
        val lambda_84: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
        // AddMaterialPurchaseDialogContent
        val lambda_118: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
        // AddMaterialReturnDialogContent
        val lambda_136: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
        // AddFundingDialogContent
        val lambda_168: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.save)) }
    }
}
