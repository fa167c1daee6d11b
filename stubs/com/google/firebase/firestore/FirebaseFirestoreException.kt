// Stand-in for Firestore's exception type, written from the app's calls; not the real SDK.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

/** A failed Firestore operation; here only updates of missing documents produce one (NOT_FOUND). */
class FirebaseFirestoreException(message: String, val code: Code) : FirebaseException(message) {
    enum class Code { NOT_FOUND }
}
