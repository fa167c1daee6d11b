// Stand-in for Firebase Auth credentials (email works; Google is refused), written from the app's calls; not the real SDK.
package com.google.firebase.auth

/** Proof of identity for one provider, passed to sign-in, reauthenticate and link calls. */
abstract class AuthCredential internal constructor(val provider: String)

internal class EmailAuthCredential(val email: String, val password: String) :
    AuthCredential(EmailAuthProvider.PROVIDER_ID)

/** A Google token credential. It is never accepted here: using it fails with FirebaseAuthException. */
internal class GoogleAuthCredential : AuthCredential(GoogleAuthProvider.PROVIDER_ID)

class EmailAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "password"

        @JvmStatic
        fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
    }
}

class GoogleAuthProvider private constructor() {
    companion object {
        const val PROVIDER_ID = "google.com"

        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential()
    }
}
