/*
 * The class is sealed, so a when over MultiUiEvent can cover both events without an else branch.
 */
package com.example.hisabledger.ui.addedittransaction

/**
 * One-shot UI events emitted by the ViewModel.
 */
sealed class MultiUiEvent {

    /**
     * Carries the text to show.
     */
    data class ShowSnackbar(
        val message: String
    ) : MultiUiEvent()

    /** Signals that the transactions can be saved. */
    object SaveTransaction : MultiUiEvent()
}
