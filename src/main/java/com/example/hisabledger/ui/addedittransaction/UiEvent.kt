/*
 * Closed set of screen events: a snackbar message or a save request.
 */
package com.example.hisabledger.ui.addedittransaction

sealed class UiEvent {
    data class ShowSnackbar(val message: String) : UiEvent()
    object SaveTransaction : UiEvent()
}
