// Stand-in for Firebase phone sign-in: verification always fails (it needs Google's servers); written from the app's calls, not the real SDK.
package com.google.firebase.auth

import android.app.Activity
import com.google.firebase.FirebaseException
import java.util.concurrent.TimeUnit

/** A phone credential. Nothing can verify it here, so signing in or linking with it fails. */
class PhoneAuthCredential internal constructor() : AuthCredential(PhoneAuthProvider.PROVIDER_ID)

class PhoneAuthProvider private constructor() {

    /** Given to onCodeSent in the real service; never handed out here because no code is ever sent. */
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
        open fun onCodeAutoRetrievalTimeOut(verificationId: String) {}
    }

    companion object {
        const val PROVIDER_ID = "phone"

        /** Reports failure at once through the registered callbacks; no SMS is sent. */
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val callbacks = options.callbacks
                ?: throw IllegalArgumentException("PhoneAuthOptions needs callbacks (setCallbacks).")
            val error = if (options.phoneNumber.isNullOrBlank()) {
                FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "The phone number must not be empty.")
            } else {
                FirebaseAuthException(
                    "ERROR_OPERATION_NOT_ALLOWED",
                    "Phone number verification needs Google's servers and is not available in this build."
                )
            }
            callbacks.onVerificationFailed(error)
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential = PhoneAuthCredential()
    }
}

/** What verifyPhoneNumber needs: number, timeout, activity and callbacks, gathered by the Builder. */
class PhoneAuthOptions private constructor(
    internal val auth: FirebaseAuth,
    internal val phoneNumber: String?,
    internal val timeoutSeconds: Long,
    internal val activity: Activity?,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks?,
    internal val forceResendingToken: PhoneAuthProvider.ForceResendingToken?
) {
    class Builder internal constructor(private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var timeoutSeconds = 60L
        private var activity: Activity? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var token: PhoneAuthProvider.ForceResendingToken? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = apply { timeoutSeconds = unit.toSeconds(timeout) }
        fun setActivity(activity: Activity): Builder = apply { this.activity = activity }
        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }
        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken): Builder = apply { this.token = token }

        fun build(): PhoneAuthOptions = PhoneAuthOptions(auth, phoneNumber, timeoutSeconds, activity, callbacks, token)
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}
