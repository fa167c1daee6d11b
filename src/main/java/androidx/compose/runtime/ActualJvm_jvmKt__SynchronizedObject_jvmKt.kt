/*
 * Aliases the runtime's lock type to any JVM object and locks through Kotlin's monitor-based
 * synchronized.
 */
@file:JvmMultifileClass
@file:JvmName("ActualJvm_jvmKt")

package androidx.compose.runtime

typealias SynchronizedObject = Any

/**
 * Executes the given [block] holding a [lock].
 */
public inline fun <R> synchronized(lock: SynchronizedObject, block: () -> R): R =
	kotlin.synchronized(lock) { block() }
