// Stand-in for Cloud Firestore: an in-memory document store shared by the process, written from the app's calls; not the real SDK.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Entry point to the in-memory store. Writes apply at once and their Tasks are already complete;
 * snapshot listeners hear about a change before the writing call returns (unless another thread is
 * busy delivering, in which case that thread delivers it).
 */
class FirebaseFirestore private constructor() {

    internal val store = MemoryStore(this)

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(this, Paths.collection(collectionPath))

    fun batch(): WriteBatch = WriteBatch(this)

    /**
     * Runs [updateFunction] while holding the store, so no other write can interleave, then applies
     * its writes together. If the function throws, nothing is written and the Task fails with that
     * exception.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> {
        val task: Task<TResult> = try {
            Tasks.forResult(store.atomically {
                val transaction = Transaction(this)
                val result = updateFunction.apply(transaction)
                store.commit(transaction.takeWrites())
                result
            })
        } catch (e: Exception) {
            Tasks.forException(e)
        }
        store.deliverPending()
        return task
    }

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance

        /** Deletes every document and drops every listener, for tests. */
        @JvmStatic
        fun resetForTests() = instance.store.reset()
    }
}

/** Slash-separated path checks: collections have an odd number of segments, documents an even one. */
internal object Paths {
    fun collection(path: String): String = checked(path, wantEven = false, "collection")
    fun document(path: String): String = checked(path, wantEven = true, "document")

    private fun checked(path: String, wantEven: Boolean, kind: String): String {
        val segments = path.split('/')
        require(path.isNotEmpty() && segments.none { it.isEmpty() } && (segments.size % 2 == 0) == wantEven) {
            "Invalid $kind path '$path': it must be non-empty, without empty segments, and name a $kind."
        }
        return path
    }

    fun id(path: String): String = path.substringAfterLast('/')
    fun parent(path: String): String = path.substringBeforeLast('/', "")

    private val idChars = ('A'..'Z') + ('a'..'z') + ('0'..'9')
    fun autoId(): String = String(CharArray(20) { idChars.random() })
}
