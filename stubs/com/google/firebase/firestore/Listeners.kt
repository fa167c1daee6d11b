// Stand-in for Firestore's listener types, written from the app's calls; not the real SDK.
package com.google.firebase.firestore

/** Receives each new snapshot; error is never set by this in-memory store. */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

/** Stops a snapshot listener; further changes are not delivered to it. */
fun interface ListenerRegistration {
    fun remove()
}
