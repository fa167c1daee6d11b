/*
 * Signs users up, in and out through FirebaseAuth and links further sign-in methods to the current
 * account. After each sign-in the local database is switched to that user's file through
 * DatabaseManager, and logout closes it. Every suspend call returns a Result, so a refusal reaches
 * the caller as its exception's message.
 */
package com.example.hisabledger.data.remote

import android.app.Activity
import android.content.Context
import com.example.hisabledger.data.local.DatabaseManager
import com.example.hisabledger.domain.repository.AuthRepository
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.google.android.gms.tasks.Task
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await

class AuthRepositoryImpl @Inject constructor(
    private val auth: FirebaseAuth,
    private val databaseManager: DatabaseManager,
    @ApplicationContext context: Context
) : AuthRepository {

    override val currentUser: FirebaseUser?
        get() = auth.currentUser

    /**
     * Each collector of this flow registers its own listener and gets the current user on every
     * auth change; awaitClose removes that listener when collection ends, so cancelled collectors
     * leave no listener behind.
     */
    override val authStateFlow: Flow<FirebaseUser?> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser) }
        auth.addAuthStateListener(listener)
        awaitClose { auth.removeAuthStateListener(listener) }
    }

    /**
     * Only the email is trimmed, so spaces around the password stay part of it.
     */
    override suspend fun login(email: String, password: String): Result<FirebaseUser> =
        signedIn(auth.signInWithEmailAndPassword(email.trim(), password))

    override suspend fun signUp(email: String, password: String): Result<FirebaseUser> =
        signedIn(auth.createUserWithEmailAndPassword(email.trim(), password))

    override suspend fun signInWithGoogle(idToken: String): Result<FirebaseUser> =
        signedIn(auth.signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)))

    /**
     * The explicit Unit makes the Result type Unit rather than the value that await returns; a
     * Firebase failure becomes a failed Result.
     */
    override suspend fun sendPasswordResetEmail(email: String): Result<Unit> = runCatching {
        auth.sendPasswordResetEmail(email.trim()).await()
        Unit
    }

    /** The current password is checked again first, so a wrong one fails before any change. */
    override suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit> = runCatching {
        // error throws inside runCatching, so with nobody signed in the caller gets a failed
        // Result with this message instead of an exception.
        val user = auth.currentUser ?: error("No signed-in user")
        // A user without an email gets an empty email in the credential, so reauthentication fails
        // and updatePassword is never reached.
        user.reauthenticate(EmailAuthProvider.getCredential(user.email.orEmpty(), currentPassword)).await()
        user.updatePassword(newPassword).await()
        Unit
    }

    override fun logout() {
        // Signing out comes first, then the current user's database is closed; the next sign-in
        // opens a database again through signedIn.
        auth.signOut()
        databaseManager.closeDatabase()
    }

    override suspend fun linkEmailPassword(email: String, password: String): Result<FirebaseUser> =
        linked(EmailAuthProvider.getCredential(email.trim(), password))

    override fun linkPhoneNumber(
        phoneNumber: String,
        activity: Activity,
        onCodeSent: (verificationId: String, token: PhoneAuthProvider.ForceResendingToken) -> Unit,
        onVerificationCompleted: (credential: PhoneAuthCredential) -> Unit,
        onVerificationFailed: (e: Exception) -> Unit
    ) {
        // The builder gets the number, a 60-second timeout and the activity, then forwards each
        // Firebase callback to the matching lambda. No Result is returned, so the outcome reaches
        // the caller only through those lambdas.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                override fun onVerificationCompleted(credential: PhoneAuthCredential) = onVerificationCompleted(credential)
                override fun onVerificationFailed(e: FirebaseException) = onVerificationFailed(e)
                override fun onCodeSent(verificationId: String, token: PhoneAuthProvider.ForceResendingToken) =
                    onCodeSent(verificationId, token)
            })
            .build()
        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * Linking keeps the same signed-in account, so it goes through linked and, unlike
     * verifyPhoneNumberWithCode, does not switch the database.
     */
    override suspend fun verifyAndLinkPhoneNumber(verificationId: String, code: String): Result<FirebaseUser> =
        linked(PhoneAuthProvider.getCredential(verificationId, code))

    override suspend fun verifyPhoneNumberWithCode(verificationId: String, code: String): Result<FirebaseUser> =
        signedIn(auth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code)))

    override suspend fun linkPhoneCredential(credential: PhoneAuthCredential): Result<FirebaseUser> = linked(credential)

    override suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential): Result<FirebaseUser> =
        signedIn(auth.signInWithCredential(credential))

    /**
     * Shared by every sign-in path. It awaits the task, turns a missing user into a failure, and
     * opens the database keyed by that user's uid before returning. If getDatabase throws, the
     * Result fails even though Firebase has already signed the user in.
     */
    private suspend fun signedIn(task: Task<AuthResult>): Result<FirebaseUser> = runCatching {
        val user = task.await().user ?: error("Sign-in returned no user")
        databaseManager.getDatabase(user.uid)
        user
    }

    /**
     * When the link result carries no user, the current user is returned instead. A failed link,
     * for example a credential already in use, becomes a failed Result.
     */
    private suspend fun linked(credential: AuthCredential): Result<FirebaseUser> = runCatching {
        val user = auth.currentUser ?: error("No signed-in user")
        user.linkWithCredential(credential).await().user ?: user
    }
}
