/*
 * Bundles a title, a message and a callback to run on confirmation.
 */
package com.example.hisabledger.ui.project

internal data class PendingDelete(
    val title: String,
    val message: String,
    val onConfirm: () -> Unit,
)
