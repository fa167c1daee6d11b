// Stand-in for Firestore's snapshot types (document, query, change) over the in-memory store; written from the app's calls, not the real SDK.
package com.google.firebase.firestore

/** One document as read at a moment; [data] is null when it does not exist. Each read of data is a fresh copy. */
open class DocumentSnapshot internal constructor(
    private val firestore: FirebaseFirestore,
    private val path: String,
    private val stored: Map<String, Any?>?
) {
    val id: String get() = Paths.id(path)
    val reference: DocumentReference get() = DocumentReference(firestore, path)

    fun exists(): Boolean = stored != null

    open val data: Map<String, Any?>?
        get() = stored?.let { Values.copyMap(it) }

    /** The field's value (dotted names reach into maps), or null when absent. */
    fun get(field: String): Any? {
        val value = stored?.let { Values.lookup(it, field) }
        return if (value === Values.Missing) null else Values.copy(value)
    }

    fun getString(field: String): String? = typed<String>(field)
    fun getBoolean(field: String): Boolean? = typed<Boolean>(field)
    fun getLong(field: String): Long? = typed<Number>(field)?.toLong()

    /** Builds a [valueType] from the data (see ObjectMapper); null when the document does not exist. */
    open fun <T : Any> toObject(valueType: Class<T>): T? = stored?.let { ObjectMapper.decodeObject(it, valueType) }

    /** Like the real SDK, a value of another type is an error rather than null. */
    private inline fun <reified T> typed(field: String): T? {
        val value = get(field) ?: return null
        return value as? T
            ?: throw RuntimeException("Field '$field' holds a ${value.javaClass.name}, not a ${T::class.java.simpleName}")
    }

    override fun toString(): String = "DocumentSnapshot($path, $stored)"
}

/** A document that is part of a query result, so it always exists. */
class QueryDocumentSnapshot internal constructor(
    firestore: FirebaseFirestore,
    path: String,
    stored: Map<String, Any?>
) : DocumentSnapshot(firestore, path, stored) {
    override val data: Map<String, Any?> get() = super.data!!
    override fun <T : Any> toObject(valueType: Class<T>): T = super.toObject(valueType)!!
}

/** The result of a query: its documents in order, and what changed since the listener's last snapshot. */
class QuerySnapshot internal constructor(
    private val docs: List<QueryDocumentSnapshot>,
    val documentChanges: List<DocumentChange>
) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val isEmpty: Boolean get() = docs.isEmpty()
    fun size(): Int = docs.size

    fun <T : Any> toObjects(clazz: Class<T>): List<T> = docs.map { it.toObject(clazz) }

    override fun iterator(): Iterator<QueryDocumentSnapshot> = docs.iterator()
}

/** One document that was added to, changed in, or dropped from a query's result. */
class DocumentChange internal constructor(val type: Type, val document: QueryDocumentSnapshot) {
    enum class Type { ADDED, MODIFIED, REMOVED }
}
