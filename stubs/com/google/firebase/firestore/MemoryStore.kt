// Stand-in for Cloud Firestore's storage: the in-memory documents, atomic writes and listener delivery behind the public classes; not the real SDK.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Documents are kept as full path -> field map. Stored maps are never changed in place (every write
 * builds new ones), so snapshots can share them and only copy when a caller reads data.
 *
 * After each commit every live listener re-runs its document or query and, if the result changed,
 * queues one snapshot. Queued snapshots are delivered in order, one at a time, by the thread that
 * wrote (or, if another thread is already delivering, by that thread), never while the store lock
 * is held.
 */
internal class MemoryStore(private val firestore: FirebaseFirestore) {
    private val lock = ReentrantLock()
    private val docs = HashMap<String, Map<String, Any?>>()
    private val watches = ArrayList<Watch>()

    private val queueLock = Any()
    private val queue = ArrayDeque<() -> Unit>()
    private var delivering = false

    fun <T> atomically(block: () -> T): T = lock.withLock(block)

    fun read(path: String): DocumentSnapshot = lock.withLock { DocumentSnapshot(firestore, path, docs[path]) }

    fun query(query: Query): QuerySnapshot = lock.withLock {
        val snapshots = query.select(docs).map { (path, data) -> QueryDocumentSnapshot(firestore, path, data) }
        QuerySnapshot(snapshots, snapshots.map { DocumentChange(DocumentChange.Type.ADDED, it) })
    }

    /** Applies all [writes] or, if one fails (update of a missing document), none of them. */
    fun commit(writes: List<Write>): Unit = lock.withLock {
        val staged = LinkedHashMap<String, Map<String, Any?>?>()
        fun current(path: String) = if (staged.containsKey(path)) staged[path] else docs[path]
        for (write in writes) {
            staged[write.path] = when (write) {
                is Write.Set -> Values.merge(if (write.merge) current(write.path) else null, write.data)
                is Write.Update -> Values.update(
                    current(write.path) ?: throw FirebaseFirestoreException(
                        "No document to update: ${write.path}", FirebaseFirestoreException.Code.NOT_FOUND
                    ),
                    write.fields
                )
                is Write.Delete -> null
            }
        }
        staged.forEach { (path, data) -> if (data == null) docs.remove(path) else docs[path] = data }
        watches.forEach { watch -> watch.refresh(docs, firestore)?.let { enqueue(watch, it) } }
    }

    fun commitAndDeliver(writes: List<Write>): Task<Void> {
        val task: Task<Void> = try {
            commit(writes)
            Tasks.forResult(null)
        } catch (e: FirebaseFirestoreException) {
            Tasks.forException(e)
        }
        deliverPending()
        return task
    }

    /** Registers [watch] and queues its first snapshot (the current state) at once. */
    fun listen(watch: Watch): ListenerRegistration {
        lock.withLock {
            watches += watch
            watch.refresh(docs, firestore)?.let { enqueue(watch, it) }
        }
        deliverPending()
        return ListenerRegistration {
            watch.active = false
            lock.withLock { watches.remove(watch) }
        }
    }

    fun deliverPending() {
        if (lock.isHeldByCurrentThread) return // inside a transaction: delivered once it ends
        synchronized(queueLock) {
            if (delivering) return
            delivering = true
        }
        while (true) {
            val next = synchronized(queueLock) {
                queue.removeFirstOrNull().also { if (it == null) delivering = false }
            } ?: return
            try {
                next()
            } catch (e: Throwable) {
                // A listener that throws would crash the real app's main thread; report it the same way.
                val thread = Thread.currentThread()
                thread.uncaughtExceptionHandler?.uncaughtException(thread, e)
            }
        }
    }

    fun reset() {
        lock.withLock {
            docs.clear()
            watches.forEach { it.active = false }
            watches.clear()
        }
        synchronized(queueLock) { queue.clear() }
    }

    private fun enqueue(watch: Watch, delivery: () -> Unit) {
        synchronized(queueLock) { queue.addLast { if (watch.active) delivery() } }
    }

    /** A listener with the last result it was sent. refresh() returns the next delivery, or null if nothing changed. */
    abstract class Watch {
        @Volatile
        var active = true
        abstract fun refresh(docs: Map<String, Map<String, Any?>>, firestore: FirebaseFirestore): (() -> Unit)?
    }

    class DocumentWatch(private val path: String, private val listener: EventListener<DocumentSnapshot>) : Watch() {
        private var started = false
        private var last: Map<String, Any?>? = null

        override fun refresh(docs: Map<String, Map<String, Any?>>, firestore: FirebaseFirestore): (() -> Unit)? {
            val now = docs[path]
            if (started && now == last) return null
            started = true
            last = now
            val snapshot = DocumentSnapshot(firestore, path, now)
            return { listener.onEvent(snapshot, null) }
        }
    }

    class QueryWatch(private val query: Query, private val listener: EventListener<QuerySnapshot>) : Watch() {
        private var started = false
        private var last: Map<String, Map<String, Any?>> = emptyMap()

        override fun refresh(docs: Map<String, Map<String, Any?>>, firestore: FirebaseFirestore): (() -> Unit)? {
            val now = LinkedHashMap<String, Map<String, Any?>>()
            query.select(docs).forEach { (path, data) -> now[path] = data }
            val changes = ArrayList<DocumentChange>()
            for ((path, data) in last) {
                if (path !in now) changes += DocumentChange(DocumentChange.Type.REMOVED, QueryDocumentSnapshot(firestore, path, data))
            }
            for ((path, data) in now) {
                val before = last[path]
                val type = when {
                    before == null -> DocumentChange.Type.ADDED
                    before != data -> DocumentChange.Type.MODIFIED
                    else -> null
                }
                if (type != null) changes += DocumentChange(type, QueryDocumentSnapshot(firestore, path, data))
            }
            if (started && changes.isEmpty() && now.keys.toList() == last.keys.toList()) return null
            started = true
            last = now
            val snapshot = QuerySnapshot(now.map { (path, data) -> QueryDocumentSnapshot(firestore, path, data) }, changes)
            return { listener.onEvent(snapshot, null) }
        }
    }
}

/** Helpers for stored values: field lookup, merging, FieldValue resolution, copying and ordering. */
internal object Values {
    /** Returned by lookup() when the field is absent (a stored null is a present value). */
    object Missing

    fun lookup(data: Map<String, Any?>, field: String): Any? {
        if (data.containsKey(field)) return data[field]
        var current: Any? = data
        for (part in field.split('.')) {
            val map = current as? Map<*, *> ?: return Missing
            if (!map.containsKey(part)) return Missing
            current = map[part]
        }
        return current
    }

    /** [new] laid over [old]: maps merge key by key, FieldValues resolve against the old value, anything else replaces. */
    @Suppress("UNCHECKED_CAST")
    fun <T> merge(old: Any?, new: T): T = when (new) {
        is FieldValue.Increment -> increment(old, new.operand) as T
        is Map<*, *> -> {
            val base = old as? Map<*, *>
            val out = LinkedHashMap<String, Any?>()
            base?.forEach { (k, v) -> out[k as String] = v }
            new.forEach { (k, v) -> out[k as String] = merge(base?.get(k), v) }
            out as T
        }
        else -> new
    }

    /** Sets each (possibly dotted) field; map values replace what was there rather than merging. */
    fun update(doc: Map<String, Any?>, fields: List<Pair<String, Any?>>): Map<String, Any?> {
        val root = LinkedHashMap(doc)
        for ((field, value) in fields) {
            val parts = field.split('.')
            var map: MutableMap<String, Any?> = root
            for (part in parts.dropLast(1)) {
                val child = LinkedHashMap<String, Any?>()
                (map[part] as? Map<*, *>)?.forEach { (k, v) -> child[k as String] = v }
                map[part] = child
                map = child
            }
            val leaf = parts.last()
            map[leaf] = if (value is FieldValue.Increment) increment(map[leaf], value.operand) else merge(null, value)
        }
        return root
    }

    private fun increment(old: Any?, operand: Number): Number = when {
        old is Long && operand is Long -> old + operand
        old is Number -> old.toDouble() + operand.toDouble()
        else -> operand
    }

    fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> copyMap(value)
        is List<*> -> value.map { copy(it) }
        else -> value
    }

    fun copyMap(map: Map<*, *>): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        map.forEach { (k, v) -> out[k as String] = copy(v) }
        return out
    }

    /** Firestore's order across types: null, booleans, numbers, dates, strings, references, lists, maps. */
    fun compare(a: Any?, b: Any?): Int {
        val byType = rank(a).compareTo(rank(b))
        if (byType != 0) return byType
        return when {
            a is Boolean && b is Boolean -> a.compareTo(b)
            a is Long && b is Long -> a.compareTo(b)
            a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
            a is java.util.Date && b is java.util.Date -> a.compareTo(b)
            a is String && b is String -> a.compareTo(b)
            a is DocumentReference && b is DocumentReference -> a.path.compareTo(b.path)
            a is List<*> && b is List<*> -> {
                for (i in 0 until minOf(a.size, b.size)) {
                    val c = compare(a[i], b[i])
                    if (c != 0) return c
                }
                a.size.compareTo(b.size)
            }
            else -> 0
        }
    }

    private fun rank(v: Any?): Int = when (v) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is java.util.Date -> 3
        is String -> 4
        is DocumentReference -> 5
        is List<*> -> 6
        is Map<*, *> -> 7
        else -> 8
    }
}
