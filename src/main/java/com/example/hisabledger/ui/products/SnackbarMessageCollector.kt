/*
 * Shows each string collected from a flow as a snackbar on the held host state.
 */
package com.example.hisabledger.ui.products

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for snackbar messages.
 */
internal class SnackbarMessageCollector(
    private val snackbarHostState: SnackbarHostState
) : FlowCollector<String> {
    override suspend fun emit(msg: String) {
        // Suspends until the snackbar is dismissed, so later messages wait their turn.
        snackbarHostState.showSnackbar(msg)
    }
}
