// Stand-in for Firebase Auth: in-memory accounts, written from the app's calls; not the real SDK.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * One process-wide auth client. Accounts live in memory for the life of the process; email
 * accounts work fully, while Google and phone credentials are refused because they need Google's
 * servers. Every call completes at once: the returned Task is already finished.
 */
class FirebaseAuth private constructor() {

    /** Called once when registered, then after every sign-in and sign-out. */
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    /** One stored account; FirebaseUser is a view over it. */
    internal class Account(val uid: String, var email: String?, var password: String?) {
        var displayName: String? = null
        var photoUrl: android.net.Uri? = null
        var phoneNumber: String? = null
        val user: FirebaseUser = FirebaseUser(this)
    }

    private val lock = Any()
    private val accountsByEmail = HashMap<String, Account>()
    private val listeners = ArrayList<AuthStateListener>()
    private var signedIn: Account? = null

    val currentUser: FirebaseUser?
        get() = synchronized(lock) { signedIn?.user }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> = attempt {
        val key = checkEmail(email)
        checkNewPassword(password)
        val account = synchronized(lock) {
            if (accountsByEmail.containsKey(key)) {
                throw FirebaseAuthUserCollisionException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."
                )
            }
            Account(newUid(), key, password).also { accountsByEmail[key] = it }
        }
        signIn(account)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> =
        attempt { signIn(checkPassword(email, password)) }

    /** Email credentials sign in; Google and phone credentials fail, as nothing can verify them here. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = attempt {
        val email = credential as? EmailAuthCredential ?: throw refused(credential)
        signIn(checkPassword(email.email, email.password))
    }

    /** Succeeds for a known account (no email is actually sent); fails for an unknown one. */
    fun sendPasswordResetEmail(email: String): Task<Void> = attemptVoid { findAccount(checkEmail(email)) }

    fun signOut() {
        val changed = synchronized(lock) { (signedIn != null).also { signedIn = null } }
        if (changed) notifyListeners()
    }

    fun addAuthStateListener(listener: AuthStateListener) {
        synchronized(lock) { listeners.add(listener) }
        // In this stub the listener runs at once on the calling thread during registration; the
        // real SDK delivers auth state callbacks on the main thread.
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        synchronized(lock) { listeners.remove(listener) }
    }

    // --- used by FirebaseUser ---

    internal fun checkPassword(email: String, password: String): Account {
        val key = checkEmail(email)
        if (password.isBlank()) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The password must not be empty.")
        }
        val account = findAccount(key)
        if (account.password != password) {
            throw FirebaseAuthInvalidCredentialsException(
                "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password."
            )
        }
        return account
    }

    internal fun linkEmail(account: Account, email: String, password: String) {
        val key = checkEmail(email)
        checkNewPassword(password)
        synchronized(lock) {
            if (account.password != null) {
                throw FirebaseAuthException("ERROR_PROVIDER_ALREADY_LINKED", "This account already has an email and password.")
            }
            val other = accountsByEmail[key]
            if (other != null && other !== account) {
                throw FirebaseAuthUserCollisionException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."
                )
            }
            account.email?.let { accountsByEmail.remove(it) }
            account.email = key
            account.password = password
            accountsByEmail[key] = account
        }
    }

    internal fun setPassword(account: Account, password: String) {
        checkNewPassword(password)
        synchronized(lock) { account.password = password }
    }

    internal fun isSignedIn(account: Account): Boolean = synchronized(lock) { signedIn === account }

    private fun signIn(account: Account): AuthResult {
        synchronized(lock) { signedIn = account }
        notifyListeners()
        return AuthResult(account.user)
    }

    private fun findAccount(key: String): Account = synchronized(lock) {
        accountsByEmail[key]
    } ?: throw FirebaseAuthInvalidUserException(
        "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted."
    )

    private fun notifyListeners() {
        val copy = synchronized(lock) { listeners.toList() }
        // Listeners run here, on the calling thread, before the Task is returned to the caller;
        // the real SDK calls them on the main thread instead.
        copy.forEach { it.onAuthStateChanged(this) }
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance

        /** Forgets every account and listener and signs out, for tests. */
        @JvmStatic
        fun resetForTests() {
            synchronized(instance.lock) {
                instance.accountsByEmail.clear()
                instance.listeners.clear()
                instance.signedIn = null
            }
        }

        /** Runs [block] and wraps its result, or the exception it threw, in a finished Task. */
        internal fun <T> attempt(block: () -> T): Task<T> =
            try {
                Tasks.forResult(block())
            } catch (e: Exception) {
                Tasks.forException(e)
            }

        internal fun attemptVoid(block: () -> Unit): Task<Void> =
            try {
                block()
                Tasks.forResult(null)
            } catch (e: Exception) {
                Tasks.forException(e)
            }

        internal fun refused(credential: AuthCredential) = FirebaseAuthException(
            "ERROR_OPERATION_NOT_ALLOWED",
            "Sign-in with provider '${credential.provider}' needs Google's servers and is not available in this build."
        )

        /** Trims and lower-cases the address (accounts are matched case-insensitively). */
        private fun checkEmail(email: String): String {
            val key = email.trim().lowercase()
            if (key.isEmpty()) {
                throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address must not be empty.")
            }
            val at = key.indexOf('@')
            if (at <= 0 || at == key.length - 1 || key.contains(' ')) {
                throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL", "The email address is badly formatted.")
            }
            return key
        }

        private fun checkNewPassword(password: String) {
            if (password.isBlank()) {
                throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL", "The password must not be empty.")
            }
            if (password.length < 6) {
                throw FirebaseAuthWeakPasswordException(
                    "ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]"
                )
            }
        }

        private fun newUid(): String = UUID.randomUUID().toString().replace("-", "").take(28)
    }
}
