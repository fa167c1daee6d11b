// Stand-in for Firestore's write types (SetOptions, FieldValue, WriteBatch, Transaction) over the in-memory store; written from the app's calls, not the real SDK.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

/** Options for set(); merge() keeps fields that the written data does not mention. */
class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

/** Special values resolved against the stored document when a write is applied. */
abstract class FieldValue internal constructor() {
    /** Adds [operand] to the stored number; a missing or non-numeric field becomes [operand]. */
    internal class Increment(val operand: Number) : FieldValue()

    companion object {
        @JvmStatic
        fun increment(l: Long): FieldValue = Increment(l)
    }
}

/** Collects writes and applies them all together, or none of them, on commit(). Usable once. */
class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    private val writes = ArrayList<Write>()
    private var committed = false

    fun set(documentRef: DocumentReference, data: Any): WriteBatch =
        add(Write.Set(documentRef.path, ObjectMapper.encodeDocument(data), merge = false))

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): WriteBatch =
        add(Write.Set(documentRef.path, ObjectMapper.encodeDocument(data), options.merge))

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): WriteBatch =
        add(Write.Update.of(documentRef.path, data))

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): WriteBatch =
        add(Write.Update.of(documentRef.path, Write.Update.pairs(field, value, moreFieldsAndValues)))

    fun delete(documentRef: DocumentReference): WriteBatch = add(Write.Delete(documentRef.path))

    fun commit(): Task<Void> {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        committed = true
        return firestore.store.commitAndDeliver(writes.toList())
    }

    private fun add(write: Write): WriteBatch {
        check(!committed) { "A write batch can no longer be used after commit() has been called." }
        writes += write
        return this
    }
}

/**
 * Handed to the runTransaction function. Reads see the store as it is (nothing else can write
 * meanwhile); writes are held back and applied together when the function returns.
 */
class Transaction internal constructor(private val firestore: FirebaseFirestore) {

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    private val writes = ArrayList<Write>()

    fun get(documentRef: DocumentReference): DocumentSnapshot = firestore.store.read(documentRef.path)

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        add(Write.Set(documentRef.path, ObjectMapper.encodeDocument(data), merge = false))

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): Transaction =
        add(Write.Set(documentRef.path, ObjectMapper.encodeDocument(data), options.merge))

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        add(Write.Update.of(documentRef.path, data))

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        add(Write.Update.of(documentRef.path, Write.Update.pairs(field, value, moreFieldsAndValues)))

    internal fun takeWrites(): List<Write> = writes.toList()

    private fun add(write: Write): Transaction {
        writes += write
        return this
    }
}

/** One pending change to one document, with its data already converted to stored values. */
internal sealed class Write(val path: String) {
    class Set(path: String, val data: Map<String, Any?>, val merge: Boolean) : Write(path)
    class Update(path: String, val fields: List<Pair<String, Any?>>) : Write(path) {
        companion object {
            fun of(path: String, data: Map<String, Any?>): Update =
                Update(path, data.map { (field, value) -> field to ObjectMapper.encode(value) })

            fun pairs(field: String, value: Any?, more: Array<out Any?>): Map<String, Any?> {
                require(more.size % 2 == 0) { "update() needs field names and values in pairs." }
                val map = LinkedHashMap<String, Any?>()
                map[field] = value
                for (i in more.indices step 2) {
                    val name = more[i] as? String
                        ?: throw IllegalArgumentException("update(): field name expected, found ${more[i]}")
                    map[name] = more[i + 1]
                }
                return map
            }
        }
    }
    class Delete(path: String) : Write(path)
}
