// Stand-in for Firestore's Query, CollectionReference and DocumentReference over the in-memory store; written from the app's calls, not the real SDK.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * The documents directly inside one collection, sorted by document id unless orderBy is given,
 * optionally cut to the first [limit]. As in Firestore, ordering by a field leaves out documents
 * that lack it.
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: String,
    private val orderings: List<Pair<String, Direction>> = emptyList(),
    private val limit: Long? = null
) {
    enum class Direction { ASCENDING, DESCENDING }

    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, collectionPath, orderings + (field to direction), limit)

    fun limit(limit: Long): Query {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return Query(firestore, collectionPath, orderings, limit)
    }

    fun get(): Task<QuerySnapshot> = Tasks.forResult(firestore.store.query(this))

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.store.listen(MemoryStore.QueryWatch(this, listener))

    /** Picks and orders this query's documents out of [docs] (full path -> data). */
    internal fun select(docs: Map<String, Map<String, Any?>>): List<Pair<String, Map<String, Any?>>> {
        val inCollection = docs.entries
            .filter { Paths.parent(it.key) == collectionPath }
            .filter { entry -> orderings.all { Values.lookup(entry.value, it.first) !== Values.Missing } }
            .map { it.key to it.value }
        val lastDirection = orderings.lastOrNull()?.second ?: Direction.ASCENDING
        val comparator = Comparator<Pair<String, Map<String, Any?>>> { a, b ->
            for ((field, direction) in orderings) {
                val c = Values.compare(Values.lookup(a.second, field), Values.lookup(b.second, field))
                if (c != 0) return@Comparator if (direction == Direction.ASCENDING) c else -c
            }
            val byId = Paths.id(a.first).compareTo(Paths.id(b.first))
            if (lastDirection == Direction.ASCENDING) byId else -byId
        }
        val sorted = inCollection.sortedWith(comparator)
        return if (limit != null) sorted.take(minOf(limit, Int.MAX_VALUE.toLong()).toInt()) else sorted
    }
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path) {

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, Paths.document("$collectionPath/$documentPath"))

    /** A reference with a fresh random 20-character id. */
    fun document(): DocumentReference = document(Paths.autoId())

    /** Writes [data] to a new document with a random id. */
    fun add(data: Any): Task<DocumentReference> {
        val ref = document()
        val written = ref.set(data)
        return if (written.isSuccessful) Tasks.forResult(ref) else Tasks.forException(written.exception!!)
    }
}

class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    val path: String
) {
    val id: String get() = Paths.id(path)

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, Paths.collection("$path/$collectionPath"))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(firestore.store.read(path))

    /** Replaces the whole document with [data] (a Map or an object with getters). */
    fun set(data: Any): Task<Void> = write(Write.Set(path, ObjectMapper.encodeDocument(data), merge = false))

    /** With SetOptions.merge(), only the given fields change (nested maps merge too). */
    fun set(data: Any, options: SetOptions): Task<Void> =
        write(Write.Set(path, ObjectMapper.encodeDocument(data), options.merge))

    /** Changes the given fields (dotted names reach into maps); fails with NOT_FOUND if the document is missing. */
    fun update(data: Map<String, Any?>): Task<Void> = write(Write.Update.of(path, data))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        write(Write.Update.of(path, Write.Update.pairs(field, value, moreFieldsAndValues)))

    fun delete(): Task<Void> = write(Write.Delete(path))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.store.listen(MemoryStore.DocumentWatch(path, listener))

    private fun write(write: Write): Task<Void> = firestore.store.commitAndDeliver(listOf(write))

    override fun equals(other: Any?): Boolean =
        other is DocumentReference && other.path == path && other.firestore === firestore

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = "DocumentReference($path)"
}
