/*
 * Authentication contract over Firebase users. Email/password, Google id-token and phone-code
 * sign-in return Result-wrapped users, while currentUser and authStateFlow expose the nullable
 * signed-in user. The linking calls add email or phone credentials to an account.
 */
package com.example.hisabledger.domain.repository

import android.app.Activity
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val currentUser: FirebaseUser?
    val authStateFlow: Flow<FirebaseUser?>

    suspend fun login(email: String, password: String): Result<FirebaseUser>
    suspend fun signUp(email: String, password: String): Result<FirebaseUser>
    suspend fun signInWithGoogle(idToken: String): Result<FirebaseUser>
    suspend fun sendPasswordResetEmail(email: String): Result<Unit>
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit>
    fun logout()
    
    // Multi-Auth Linking
    suspend fun linkEmailPassword(email: String, password: String): Result<FirebaseUser>
    /**
     * This call takes callbacks instead of suspending, so its outcome arrives through onCodeSent,
     * onVerificationCompleted or onVerificationFailed. The verificationId passed to onCodeSent is
     * what the two verify calls below take together with the user's code. The credential handed to
     * onVerificationCompleted, when the platform verifies the number at once, goes to the two
     * credential calls below instead.
     */
    fun linkPhoneNumber(
        phoneNumber: String,
        activity: Activity,
        onCodeSent: (verificationId: String, token: PhoneAuthProvider.ForceResendingToken) -> Unit,
        onVerificationCompleted: (credential: PhoneAuthCredential) -> Unit,
        onVerificationFailed: (e: Exception) -> Unit
    )
    suspend fun verifyAndLinkPhoneNumber(verificationId: String, code: String): Result<FirebaseUser>
    suspend fun verifyPhoneNumberWithCode(verificationId: String, code: String): Result<FirebaseUser>
    suspend fun linkPhoneCredential(credential: PhoneAuthCredential): Result<FirebaseUser>
    suspend fun signInWithPhoneCredential(credential: PhoneAuthCredential): Result<FirebaseUser>
}
