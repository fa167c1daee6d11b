/*
 * Handles a tap on a contact row. In multi-select mode it toggles that contact's selection in
 * HomeViewModel; otherwise it navigates to the contact's details route.
 */
package com.example.hisabledger.ui.home

import androidx.compose.runtime.State
import androidx.navigation.NavController

internal class ContactClickAction(
    private val viewModel: HomeViewModel,
    private val row: HomeContact,
    private val navController: NavController,
    private val multiSelectModeState: State<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // The mode is read at tap time, so a mode change after composition still applies.
        val multiSelectMode = multiSelectModeState.value
        if (multiSelectMode) {
            viewModel.toggleContactSelection(row.summary.contact.id)
        } else {
            navController.navigate("contact_details/${row.summary.contact.id}")
        }
    }
}
