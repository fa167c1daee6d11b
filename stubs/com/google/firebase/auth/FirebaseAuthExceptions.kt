// Stand-in for Firebase Auth's exception types, written from the app's calls; not the real SDK.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

/** Any auth failure; errorCode names the reason, e.g. "ERROR_WRONG_PASSWORD". */
open class FirebaseAuthException(val errorCode: String, message: String) : FirebaseException(message)

/** Bad email format, wrong password, empty fields or an unusable credential. */
open class FirebaseAuthInvalidCredentialsException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** A new password shorter than 6 characters. */
class FirebaseAuthWeakPasswordException(errorCode: String, message: String) :
    FirebaseAuthInvalidCredentialsException(errorCode, message)

/** No account for the given email, or the credential belongs to another user. */
class FirebaseAuthInvalidUserException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)

/** The email is already used by another account. */
class FirebaseAuthUserCollisionException(errorCode: String, message: String) :
    FirebaseAuthException(errorCode, message)
