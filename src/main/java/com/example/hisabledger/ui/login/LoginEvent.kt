/*
 * Login outcomes: show an error or a message, or open the main screen.
 */
package com.example.hisabledger.ui.login

sealed class LoginEvent {
    data class ShowError(val message: String) : LoginEvent()
    data class ShowMessage(val message: String) : LoginEvent()
    object NavigateToMainScreen : LoginEvent()
}
