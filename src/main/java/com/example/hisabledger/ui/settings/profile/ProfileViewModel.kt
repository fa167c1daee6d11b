/*
 * Backs the profile settings screen: it loads the stored name and picture into flows, lets the
 * user edit and save them, and records the signed-in user as a saved account for the account
 * switcher. Linking a phone or email/password, changing the password and switching accounts each
 * keep their own Compose state fields. Each of these sets loading and error flags around a
 * repository call launched in viewModelScope, then clears its inputs on success. Every switch
 * stops realtime sync and logs out before signing in again, then restoreSwitchedAccountProfile
 * copies the saved account's name and picture back into settings and the flows. Passwords in
 * CredentialVault are keyed by uid, so linking, changing, switching and removing keep the vault in
 * step.
 */
package com.example.hisabledger.ui.settings.profile

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.hisabledger.R
import com.example.hisabledger.data.CredentialVault
import com.example.hisabledger.data.SavedAccountMetadata
import com.example.hisabledger.data.SettingsDataStore
import com.example.hisabledger.domain.repository.AuthRepository
import com.example.hisabledger.domain.usecase.StopRealtimeSyncUseCase
import com.example.hisabledger.ui.components.countries
import com.example.hisabledger.util.ImageUtils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Tasks
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val settingsDataStore: SettingsDataStore,
    private val authRepository: AuthRepository,
    private val stopRealtimeSyncUseCase: StopRealtimeSyncUseCase,
    private val credentialVault: CredentialVault,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Seeded once from settings in init and only written back when saveProfile runs, so edits are
     * lost if the user leaves without saving.
     */
    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    /**
     * Holds either the stored URI string parsed back, or a file URI pointing at the private copy
     * made by onProfilePictureChanged.
     */
    private val _profilePictureUri = MutableStateFlow<Uri?>(null)
    val profilePictureUri: StateFlow<Uri?> = _profilePictureUri.asStateFlow()

    /**
     * Email and phone are refreshed by refreshAuthInfo after a link or switch; null when signed
     * out or when the account has no such identifier.
     */
    private val _userEmail = MutableStateFlow<String?>(null)
    val userEmail: StateFlow<String?> = _userEmail.asStateFlow()

    private val _userPhone = MutableStateFlow<String?>(null)
    val userPhone: StateFlow<String?> = _userPhone.asStateFlow()

    /**
     * Entries are added by saveProfile and linkEmailAndPassword and removed by removeAccount.
     */
    val savedAccounts: Flow<List<SavedAccountMetadata>> = settingsDataStore.savedAccounts

    /**
     * Starts at the first entry of countries.
     */
    var selectedCountry by mutableStateOf(countries[0])
    var pureLinkPhoneNumber by mutableStateOf("")
    
    /**
     * Plain concatenation with no separator: a code of +20 and typed digits 100123 give +20100123.
     */
    val linkPhoneNumber: String
        get() = "${selectedCountry.code}$pureLinkPhoneNumber"

    var linkEmail by mutableStateOf("")
    var linkPassword by mutableStateOf("")
    var linkVerificationCode by mutableStateOf("")
    /**
     * Set only by the onCodeSent callback; verifyAndLink returns at once while it is null.
     */
    var linkVerificationId by mutableStateOf<String?>(null)
    var isLinkCodeSent by mutableStateOf(false)
    var isLinkingLoading by mutableStateOf(false)
    var linkError by mutableStateOf<String?>(null)
    /**
     * resetLinkState leaves this flag alone; only resetSuccess clears it, so a success result
     * outlives the wiped inputs.
     */
    var isLinkSuccess by mutableStateOf(false)

    var currentPassword by mutableStateOf("")
    var newPassword by mutableStateOf("")
    var confirmNewPassword by mutableStateOf("")
    var passwordChangeError by mutableStateOf<String?>(null)
    var isPasswordChangeLoading by mutableStateOf(false)
    /**
     * Not cleared by resetPasswordChangeState, which only resets inputs, error and loading.
     */
    var isPasswordChangeSuccess by mutableStateOf(false)

    var isSwitchingAccount by mutableStateOf(false)
    var switchAccountError by mutableStateOf<String?>(null)
    /**
     * Non-null means silent Google sign-in gave no ID token for this account;
     * completeGoogleAccountSwitch or dismissPendingGoogleSwitch clears it.
     */
    var pendingGoogleSwitchAccount by mutableStateOf<SavedAccountMetadata?>(null)
    /**
     * Non-null means the account has an email but no vault password; switchWithEnteredPassword or
     * dismissPendingPasswordSwitch clears it.
     */
    var pendingPasswordSwitchAccount by mutableStateOf<SavedAccountMetadata?>(null)

    init {
        viewModelScope.launch {
            // first() reads a single value, so later changes in the store do not reach these
            // flows; a missing picture leaves the URI null.
            _name.value = settingsDataStore.userName.first().orEmpty()
            settingsDataStore.profilePictureUri.first()?.let { _profilePictureUri.value = Uri.parse(it) }
        }
        // Reads the repository without suspending, so it does not wait for the launched reads
        // above.
        refreshAuthInfo()
    }

    fun refreshAuthInfo() {
        val user = authRepository.currentUser
        _userEmail.value = user?.email
        _userPhone.value = user?.phoneNumber
    }

    fun onNameChanged(newName: String) {
        _name.value = newName
    }

    fun onProfilePictureChanged(uri: Uri) {
        // When the copy returns a null path, the previous picture is kept unchanged.
        val newPath = ImageUtils.copyImageToInternalStorage(context, uri)
        if (newPath != null) {
            _profilePictureUri.value = Uri.fromFile(File(newPath))
        }
    }

    fun saveProfile() {
        viewModelScope.launch {
            settingsDataStore.setUserName(_name.value)
            // A null picture is written as null, clearing any stored picture.
            settingsDataStore.setProfilePictureUri(_profilePictureUri.value?.toString())
            
            val user = authRepository.currentUser
            if (user != null) {
                // Takes the first provider entry other than the base firebase one, defaulting to
                // password when there is none; providers [firebase, google.com] give google.com.
                val provider = user.providerData.firstOrNull { it.providerId != "firebase" }?.providerId ?: "password"
                settingsDataStore.addSavedAccount(
                    SavedAccountMetadata(
                        uid = user.uid,
                        name = _name.value,
                        identifier = user.email ?: user.phoneNumber ?: "",
                        profilePicture = _profilePictureUri.value?.toString(),
                        provider = provider,
                        email = user.email
                    )
                )
            }
        }
    }

    fun logout(clearSavedPassword: Boolean = false, onLogoutComplete: () -> Unit) {
        viewModelScope.launch {
            // Captured before the repository logout so its uid is still available for the vault
            // removal below.
            val currentUser = authRepository.currentUser
            // Sync is stopped and local profile data cleared before signing out, and
            // onLogoutComplete runs only after all of it finishes.
            stopRealtimeSyncUseCase()
            settingsDataStore.setGuestMode(false)
            settingsDataStore.setUserName("")
            settingsDataStore.setProfilePictureUri(null)
            if (clearSavedPassword && currentUser != null) {
                credentialVault.removePassword(currentUser.uid)
            }
            authRepository.logout()
            onLogoutComplete()
        }
    }

    fun startLinkPhoneVerification(activity: Activity) {
        // Guards on the typed digits, since the combined number always includes the country code.
        if (pureLinkPhoneNumber.isBlank()) return
        isLinkingLoading = true
        linkError = null
        // Results arrive through callbacks rather than a coroutine; onVerificationCompleted links
        // the ready credential, as verifyAndLink does with a typed code.
        authRepository.linkPhoneNumber(
            phoneNumber = linkPhoneNumber,
            activity = activity,
            onCodeSent = { vId, _ ->
                linkVerificationId = vId
                isLinkCodeSent = true
                isLinkingLoading = false
            },
            onVerificationCompleted = { credential ->
                viewModelScope.launch {
                    val result = authRepository.linkPhoneCredential(credential)
                    if (result.isSuccess) {
                        isLinkSuccess = true
                        refreshAuthInfo()
                        resetLinkState()
                    } else {
                        linkError = result.exceptionOrNull()?.message
                    }
                    isLinkingLoading = false
                }
            },
            onVerificationFailed = {
                linkError = it.message
                isLinkingLoading = false
            }
        )
    }

    fun verifyAndLink() {
        val id = linkVerificationId ?: return
        viewModelScope.launch {
            isLinkingLoading = true
            linkError = null
            // Uses the stored verification id with whatever code the user has typed.
            val result = authRepository.verifyAndLinkPhoneNumber(id, linkVerificationCode)
            if (result.isSuccess) {
                isLinkSuccess = true
                refreshAuthInfo()
                // resetLinkState also clears loading, and the line after the if/else sets it false
                // again on both paths.
                resetLinkState()
            } else {
                linkError = result.exceptionOrNull()?.message
            }
            isLinkingLoading = false
        }
    }

    fun linkEmailAndPassword() {
        if (linkEmail.isBlank() || linkPassword.isBlank()) return
        
        viewModelScope.launch {
            isLinkingLoading = true
            linkError = null
            val result = authRepository.linkEmailPassword(linkEmail, linkPassword)
            if (result.isSuccess) {
                isLinkSuccess = true
                val user = authRepository.currentUser
                if (user != null) {
                    settingsDataStore.addSavedAccount(
                        SavedAccountMetadata(
                            uid = user.uid,
                            name = user.displayName ?: user.email?.substringBefore("@") ?: "User",
                            identifier = linkEmail,
                            profilePicture = user.photoUrl?.toString(),
                            provider = "password",
                            email = linkEmail
                        )
                    )
                    // Storing the password under the uid lets switchToAccount later sign in
                    // without prompting.
                    credentialVault.savePassword(user.uid, linkPassword)
                }
                refreshAuthInfo()
                // Must run after addSavedAccount and savePassword, which read linkEmail and
                // linkPassword before this clears them.
                resetLinkState()
            } else {
                linkError = result.exceptionOrNull()?.message
            }
            isLinkingLoading = false
        }
    }

    fun resetLinkState() {
        pureLinkPhoneNumber = ""
        linkEmail = ""
        linkPassword = ""
        linkVerificationCode = ""
        linkVerificationId = null
        isLinkCodeSent = false
        isLinkingLoading = false
        linkError = null
    }

    fun resetSuccess() {
        isLinkSuccess = false
    }

    // --- Password Management & Account Switching ---

    fun changePassword(onSuccess: () -> Unit) {
        // Validation runs locally before any network call: length of at least 6 first, then the
        // match; an empty new password fails the length check.
        if (newPassword.length < 6) {
            passwordChangeError = "Password too short"
            return
        }
        if (newPassword != confirmNewPassword) {
            passwordChangeError = "Passwords do not match"
            return
        }

        viewModelScope.launch {
            isPasswordChangeLoading = true
            passwordChangeError = null
            val result = authRepository.changePassword(currentPassword, newPassword)
            if (result.isSuccess) {
                isPasswordChangeSuccess = true
                // Sync updated password to vault
                val user = authRepository.currentUser
                if (user != null) {
                    // Keeps the vault in step so later switches to this account use the new
                    // password.
                    credentialVault.savePassword(user.uid, newPassword)
                }
                // Inputs and error are cleared before onSuccess runs.
                resetPasswordChangeState()
                onSuccess()
            } else {
                passwordChangeError = result.exceptionOrNull()?.message
            }
            isPasswordChangeLoading = false
        }
    }

    fun resetPasswordChangeState() {
        currentPassword = ""
        newPassword = ""
        confirmNewPassword = ""
        passwordChangeError = null
        isPasswordChangeLoading = false
    }

    fun switchToAccount(account: SavedAccountMetadata, onSuccess: () -> Unit) {
        // The path is chosen in order: a vault password plus an email signs in directly; a Google
        // account tries silent sign-in; an email alone asks for a password; anything else sets an
        // error.
        val savedPassword = credentialVault.getPassword(account.uid)
        // Uses the stored email, else an identifier containing @, else null, so an account whose
        // identifier is a phone number yields null.
        val loginEmail = when {
            !account.email.isNullOrBlank() -> account.email
            account.identifier.contains("@") -> account.identifier
            else -> null
        }
        if (savedPassword != null && !loginEmail.isNullOrBlank()) {
            // The password already came from the vault, so it is not saved again.
            performPasswordSwitch(
                account = account,
                loginEmail = loginEmail,
                passwordToUse = savedPassword,
                saveToVaultAfterLogin = false,
                onSuccess = onSuccess
            )
            return
        }

        if (account.provider == "google.com") {
            viewModelScope.launch {
                isSwitchingAccount = true
                switchAccountError = null

                // Setting the account name steers silent sign-in toward this account's email when
                // one is known.
                val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .apply {
                        if (!loginEmail.isNullOrBlank()) {
                            setAccountName(loginEmail)
                        }
                    }
                    .build()

                val googleSignInClient = GoogleSignIn.getClient(context, googleSignInOptions)
                // Tasks.await blocks, so it runs on the IO dispatcher; any failure is turned into
                // null by runCatching.
                val silentSignInAccount = withContext(Dispatchers.IO) {
                    runCatching { Tasks.await(googleSignInClient.silentSignIn()) }.getOrNull()
                }

                val savedIdToken = silentSignInAccount?.idToken
                if (!savedIdToken.isNullOrBlank()) {
                    completeGoogleAccountSwitch(
                        account = account,
                        idToken = savedIdToken,
                        onSuccess = onSuccess
                    )
                } else {
                    // With no token the spinner stops and the account is handed back through
                    // pendingGoogleSwitchAccount for interactive sign-in.
                    isSwitchingAccount = false
                    pendingGoogleSwitchAccount = account
                }
            }
            return
        }

        if (!loginEmail.isNullOrBlank()) {
            // An email with no saved password needs the user to type one.
            pendingPasswordSwitchAccount = account
            return
        }

        // Reached only with no usable email and no vault password; phone accounts get their own
        // fixed message.
        if (account.provider == "phone") {
            switchAccountError = "يرجى إعادة التحقق من رقم الهاتف أو ربط بريد إلكتروني"
        } else {
            switchAccountError = "لا يمكن التبديل التلقائي - يرجى إعادة تسجيل الدخول يدوياً"
        }
        isSwitchingAccount = false
    }

    fun switchWithEnteredPassword(
        account: SavedAccountMetadata,
        enteredPassword: String,
        onSuccess: () -> Unit
    ) {
        // Uses the same email rule as switchToAccount and returns silently, without touching
        // pending state, when there is none.
        val loginEmail = account.email?.takeIf { it.isNotBlank() }
            ?: account.identifier.takeIf { it.contains("@") }
            ?: return

        // Cleared before login starts.
        pendingPasswordSwitchAccount = null
        performPasswordSwitch(
            account = account,
            loginEmail = loginEmail,
            passwordToUse = enteredPassword,
            saveToVaultAfterLogin = true,
            onSuccess = onSuccess
        )
    }

    private fun performPasswordSwitch(
        account: SavedAccountMetadata,
        loginEmail: String,
        passwordToUse: String,
        saveToVaultAfterLogin: Boolean,
        onSuccess: () -> Unit
    ) {
        viewModelScope.launch {
            isSwitchingAccount = true
            switchAccountError = null

            stopRealtimeSyncUseCase()
            // The current user is signed out before the new login, so if login then fails, no user
            // remains signed in.
            authRepository.logout()

            val loginResult = authRepository.login(loginEmail, passwordToUse)
            if (loginResult.isSuccess) {
                val signedInUser = loginResult.getOrNull()
                // Saves only when asked and when the login returned a user, under that user's uid.
                if (saveToVaultAfterLogin && signedInUser != null) {
                    credentialVault.savePassword(signedInUser.uid, passwordToUse)
                }
                restoreSwitchedAccountProfile(account)
                isSwitchingAccount = false
                onSuccess()
            } else {
                // Falls back to a fixed message when the exception carries none.
                switchAccountError = loginResult.exceptionOrNull()?.message ?: "فشل تسجيل الدخول"
                isSwitchingAccount = false
            }
        }
    }

    fun completeGoogleAccountSwitch(
        account: SavedAccountMetadata,
        idToken: String,
        onSuccess: () -> Unit
    ) {
        // Cleared before the coroutine starts, so the pending state ends at once.
        pendingGoogleSwitchAccount = null
        viewModelScope.launch {
            isSwitchingAccount = true
            switchAccountError = null

            stopRealtimeSyncUseCase()
            authRepository.logout()

            val loginResult = authRepository.signInWithGoogle(idToken)
            if (loginResult.isSuccess) {
                restoreSwitchedAccountProfile(account)
                isSwitchingAccount = false
                onSuccess()
            } else {
                switchAccountError = loginResult.exceptionOrNull()?.message ?: "فشل تسجيل الدخول عبر Google"
                isSwitchingAccount = false
            }
        }
    }

    /**
     * Turns guest mode off and restores the saved name and picture; an account without a picture
     * clears the picture in settings and in the flow.
     */
    private suspend fun restoreSwitchedAccountProfile(account: SavedAccountMetadata) {
        settingsDataStore.setGuestMode(false)
        settingsDataStore.setUserName(account.name)
        settingsDataStore.setProfilePictureUri(account.profilePicture)
        _name.value = account.name
        _profilePictureUri.value = account.profilePicture?.let { Uri.parse(it) }
        // Runs after sign-in, so it reads the newly signed-in user.
        refreshAuthInfo()
    }

    fun dismissPendingGoogleSwitch() {
        pendingGoogleSwitchAccount = null
    }

    fun dismissPendingPasswordSwitch() {
        pendingPasswordSwitchAccount = null
    }

    fun resetSwitchError() {
        switchAccountError = null
    }

    /**
     * Removes both the metadata entry and the vault password; the current session is not signed
     * out.
     */
    fun removeAccount(uid: String) {
        viewModelScope.launch {
            settingsDataStore.removeSavedAccount(uid)
            credentialVault.removePassword(uid)
        }
    }

    /**
     * True only when a user is signed in and one of their provider entries is password; null
     * provider data gives false.
     */
    fun isPasswordProvider(): Boolean {
        val user = authRepository.currentUser ?: return false
        return user.providerData?.any { provider -> provider.providerId == "password" } ?: false
    }
}
