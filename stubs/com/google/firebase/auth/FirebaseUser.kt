// Stand-in for Firebase Auth's user types: views over in-memory accounts, written from the app's calls; not the real SDK.
package com.google.firebase.auth

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth.Companion.attempt
import com.google.firebase.auth.FirebaseAuth.Companion.attemptVoid
import com.google.firebase.auth.FirebaseAuth.Companion.refused

/** Profile data as seen by one sign-in provider ("firebase" for the account itself, "password", ...). */
interface UserInfo {
    val uid: String
    val providerId: String
    val displayName: String?
    val email: String?
    val phoneNumber: String?
    val photoUrl: Uri?
}

/** The signed-in user. Properties read the stored account, so they show later profile changes. */
class FirebaseUser internal constructor(private val account: FirebaseAuth.Account) : UserInfo {
    override val uid: String get() = account.uid
    override val providerId: String get() = "firebase"
    override val displayName: String? get() = account.displayName
    override val email: String? get() = account.email
    override val phoneNumber: String? get() = account.phoneNumber
    override val photoUrl: Uri? get() = account.photoUrl

    /** A "firebase" entry for the account, then one entry per linked provider (only "password" here). */
    val providerData: List<UserInfo>
        get() {
            val entries = mutableListOf<UserInfo>(Info(uid, providerId))
            account.email?.let { entries += Info(it, EmailAuthProvider.PROVIDER_ID) }
            return entries
        }

    fun updatePassword(password: String): Task<Void> = attemptVoid {
        requireSignedIn()
        auth.setPassword(account, password)
    }

    /** Succeeds only with an email credential matching this account's email and password. */
    fun reauthenticate(credential: AuthCredential): Task<Void> = attemptVoid {
        val email = credential as? EmailAuthCredential ?: throw refused(credential)
        if (auth.checkPassword(email.email, email.password) !== account) {
            throw FirebaseAuthInvalidUserException(
                "ERROR_USER_MISMATCH", "The supplied credentials do not correspond to the signed-in user."
            )
        }
    }

    fun updateProfile(request: UserProfileChangeRequest): Task<Void> = attemptVoid {
        requireSignedIn()
        if (request.displayNameSet) account.displayName = request.displayName
        if (request.photoUriSet) account.photoUrl = request.photoUri
    }

    /** Adds an email and password to this account; Google and phone credentials are refused. */
    fun linkWithCredential(credential: AuthCredential): Task<AuthResult> = attempt {
        requireSignedIn()
        val email = credential as? EmailAuthCredential ?: throw refused(credential)
        auth.linkEmail(account, email.email, email.password)
        AuthResult(this)
    }

    private val auth: FirebaseAuth get() = FirebaseAuth.getInstance()

    private fun requireSignedIn() {
        if (!auth.isSignedIn(account)) {
            throw FirebaseAuthInvalidUserException("ERROR_USER_TOKEN_EXPIRED", "This user is no longer signed in.")
        }
    }

    /** One providerData entry; only uid and providerId carry data. */
    private class Info(override val uid: String, override val providerId: String) : UserInfo {
        override val displayName: String? get() = null
        override val email: String? get() = null
        override val phoneNumber: String? get() = null
        override val photoUrl: Uri? get() = null
    }
}

/** Result of a successful sign-in, sign-up or link. */
class AuthResult internal constructor(val user: FirebaseUser?)
