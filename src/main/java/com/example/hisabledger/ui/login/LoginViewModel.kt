/*
 * Drives the login screen: Compose state fields hold what the user types, and the handler methods
 * call AuthRepository and then report back through a one-shot event channel. Every successful
 * sign-in path (email/password, sign-up, Google, phone code, or an already signed-in user at
 * construction) runs saveCurrentAccountToSavedList before sending NavigateToMainScreen. That step
 * records the account in SettingsDataStore and, for password flows only, stores the password in
 * CredentialVault keyed by uid. Phone linking is two-step: startPhoneVerification must set
 * verificationId before verifyPhoneCode can do anything, unless the platform verifies the number
 * at once and hands over a ready credential.
 */
package com.example.hisabledger.ui.login

import android.app.Activity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.data.CredentialVault
import com.example.hisabledger.data.SavedAccountMetadata
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.ui.components.Country
import com.example.hisabledger.ui.components.getCountries
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val repository: AuthRepository,
    private val settingsDataStore: SettingsDataStore,
    private val credentialVault: CredentialVault
) : ViewModel() {

    var email by mutableStateOf("")
    var password by mutableStateOf("")
    var isLoading by mutableStateOf(false)
        /**
         * Only this class toggles the flag; each async flow sets it true and clears it on both
         * success and failure.
         */
        private set

    val savedAccounts: Flow<List<SavedAccountMetadata>> = settingsDataStore.savedAccounts

    var selectedCountry: Country by mutableStateOf(getCountries()[0])
    var purePhoneNumber by mutableStateOf("")
    var verificationCode by mutableStateOf("")

    /**
     * Filled only by the onCodeSent callback; verifyPhoneCode returns early while this is null.
     */
    var verificationId by mutableStateOf<String?>(null)
    var isCodeSent by mutableStateOf(false)

    /**
     * A default Channel has no buffer, so send suspends until the screen collects; receiveAsFlow
     * hands each event to a single collector once, so navigation or errors are not replayed.
     */
    private val _loginEvent = Channel<LoginEvent>()
    val loginEvent = _loginEvent.receiveAsFlow()

    /**
     * An already signed-in user skips the form: the saved entry is refreshed without a password,
     * so the vault is left unchanged, and navigation is sent at once.
     */
    init {
        if (repository.currentUser != null) {
            viewModelScope.launch {
                saveCurrentAccountToSavedList()
                _loginEvent.send(LoginEvent.NavigateToMainScreen)
            }
        }
    }

    private suspend fun saveCurrentAccountToSavedList(passwordToSave: String? = null) {
        val user = repository.currentUser ?: return
        // Fallback chain, e.g. a phone-only user with no display name gets the phone number as
        // both identifier and name.
        val identifier = user.email ?: user.phoneNumber ?: ""
        val name = user.displayName ?: user.email?.substringBefore("@") ?: user.phoneNumber ?: "User"
        val photoUrl = user.photoUrl?.toString()
        // The first provider entry not equal to "firebase" wins, e.g. a Google login yields its
        // provider id; with no such entry the account is labelled "password".
        val provider = user.providerData.firstOrNull { it.providerId != "firebase" }?.providerId ?: "password"

        val metadata = SavedAccountMetadata(
            uid = user.uid,
            name = name,
            identifier = identifier,
            profilePicture = photoUrl,
            provider = provider,
            email = user.email
        )
        
        settingsDataStore.addSavedAccount(metadata)
        // Only the email/password flows pass a password; Google and phone flows pass null.
        if (passwordToSave != null) {
            credentialVault.savePassword(user.uid, passwordToSave)
        }

        // Sync with preferences
        settingsDataStore.setGuestMode(false)
        // Unlike name above, this chain has no phone-number step, so a phone-only user without a
        // display name is stored as "User".
        settingsDataStore.setUserName(user.displayName ?: user.email?.substringBefore("@") ?: "User")
        user.photoUrl?.let { settingsDataStore.setProfilePictureUri(it.toString()) }
    }

    fun onContinueAsGuest(onSuccess: () -> Unit) {
        viewModelScope.launch {
            settingsDataStore.setGuestMode(true)
            onSuccess()
        }
    }

    /**
     * Auto-login happens only when the vault has a password and an email can be found, from the
     * email field first, else from an identifier containing "@".
     */
    fun onAccountClick(account: SavedAccountMetadata) {
        val storedPassword = credentialVault.getPassword(account.uid)
        val emailToUse = when {
            !account.email.isNullOrBlank() -> account.email
            account.identifier.contains("@") -> account.identifier
            else -> null
        }
        if (storedPassword != null && !emailToUse.isNullOrBlank()) {
            email = emailToUse
            password = storedPassword
            onLoginClick()
        } else {
            // Without both, only the field is pre-filled, possibly with a phone-number identifier,
            // and the user enters the password manually.
            email = emailToUse ?: account.identifier
        }
    }

    fun removeSavedAccount(uid: String) {
        viewModelScope.launch {
            settingsDataStore.removeSavedAccount(uid)
            // Both stores are cleared so a removed account cannot auto-login later.
            credentialVault.removePassword(uid)
        }
    }

    /**
     * Joined with no separator or trimming; it is blank only when the code and number are both
     * empty.
     */
    val phoneNumber: String
        get() = selectedCountry.code + purePhoneNumber

    fun onLoginClick() {
        viewModelScope.launch {
            isLoading = true
            val result = repository.login(email, password)
            if (result.isSuccess) {
                saveCurrentAccountToSavedList(password)
                _loginEvent.send(LoginEvent.NavigateToMainScreen)
            } else {
                // The exception message is shown when present, else a fixed fallback.
                _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "Unknown error"))
            }
            isLoading = false
        }
    }

    fun onSignUpClick() {
        viewModelScope.launch {
            isLoading = true
            val result = repository.signUp(email, password)
            if (result.isSuccess) {
                saveCurrentAccountToSavedList(password)
                _loginEvent.send(LoginEvent.NavigateToMainScreen)
            } else {
                _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "Unknown error"))
            }
            isLoading = false
        }
    }
    
    fun onGoogleSignIn(idToken: String) {
         viewModelScope.launch {
            isLoading = true
            val result = repository.signInWithGoogle(idToken)
            if (result.isSuccess) {
                saveCurrentAccountToSavedList()
                _loginEvent.send(LoginEvent.NavigateToMainScreen)
            } else {
                 _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "Google Sign In Failed"))
            }
            isLoading = false
         }
    }
    
    // Linking Phone Number to Current User
    fun startPhoneVerification(activity: Activity) {
        // isLoading is cleared only from inside the callbacks below, since linkPhoneNumber reports
        // asynchronously.
        if (purePhoneNumber.isBlank()) return
        isLoading = true
        repository.linkPhoneNumber(
            phoneNumber, activity,
            onCodeSent = { verId, _ ->
                verificationId = verId
                isCodeSent = true
                isLoading = false
            },
            onVerificationCompleted = { credential ->
                // Instant verification signs in with the ready credential, as a typed code does.
                viewModelScope.launch {
                    val result = repository.signInWithPhoneCredential(credential)
                    if (result.isSuccess) {
                        saveCurrentAccountToSavedList()
                        _loginEvent.send(LoginEvent.NavigateToMainScreen)
                    } else {
                        _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "Verification Failed"))
                    }
                    isLoading = false
                }
            },
            onVerificationFailed = { e ->
                 viewModelScope.launch {
                     _loginEvent.send(LoginEvent.ShowError(e.message ?: "Verification Failed"))
                     isLoading = false
                 }
            }
        )
    }

    fun verifyPhoneCode() {
        // No call happens until a code has been sent.
        val vId = verificationId ?: return
        viewModelScope.launch {
            isLoading = true
            val result = repository.verifyPhoneNumberWithCode(vId, verificationCode)
             if (result.isSuccess) {
                saveCurrentAccountToSavedList()
                _loginEvent.send(LoginEvent.NavigateToMainScreen)
            } else {
                _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "Verification Failed"))
            }
            isLoading = false
        }
    }

    /**
     * Routes caller-supplied messages through the same event channel as repository failures.
     */
    fun onError(message: String) {
        viewModelScope.launch {
            _loginEvent.send(LoginEvent.ShowError(message))
        }
    }

    fun onForgotPassword(emailToReset: String, onSuccess: () -> Unit) {
        // A blank address is rejected locally, so the repository is never called.
        if (emailToReset.isBlank()) {
            onError("يرجى إدخال البريد الإلكتروني")
            return
        }
        viewModelScope.launch {
            isLoading = true
            val result = repository.sendPasswordResetEmail(emailToReset)
            if (result.isSuccess) {
                // onSuccess runs before the confirmation message is queued, so the caller can
                // close its dialog first.
                onSuccess()
                _loginEvent.send(LoginEvent.ShowMessage("تم إرسال رابط إعادة تعيين كلمة المرور"))
            } else {
                _loginEvent.send(LoginEvent.ShowError(result.exceptionOrNull()?.message ?: "فشل إرسال رابط إعادة التعيين"))
            }
            isLoading = false
        }
    }
}
