/*
 * Reads navigation arguments from a ViewModel's SavedStateHandle. An argument arrives typed when
 * the NavHost declares it and as text when it does not, so each reader takes both. A missing or
 * blank value gives the default in the required forms and null in the optional ones. Each reader
 * is also a plain (handle, key) function, as some ViewModels call it that way.
 */
package com.example.hisabledger.util

import androidx.lifecycle.SavedStateHandle

fun SavedStateHandle.optionalStringArg(key: String): String? =
    get<Any?>(key)?.toString()?.takeIf { it.isNotBlank() }

fun SavedStateHandle.stringArg(key: String, default: String = ""): String = optionalStringArg(key) ?: default

fun SavedStateHandle.optionalLongArg(key: String): Long? = when (val value = get<Any?>(key)) {
    is Number -> value.toLong()
    else -> value?.toString()?.trim()?.toLongOrNull()
}

fun SavedStateHandle.longArg(key: String, default: Long = 0L): Long = optionalLongArg(key) ?: default

fun SavedStateHandle.booleanArg(key: String, default: Boolean = false): Boolean = when (val value = get<Any?>(key)) {
    is Boolean -> value
    else -> value?.toString()?.trim()?.toBooleanStrictOrNull() ?: default
}

@JvmName("optionalStringArgOf")
fun optionalStringArg(handle: SavedStateHandle, key: String): String? = handle.optionalStringArg(key)

@JvmName("stringArgOf")
fun stringArg(handle: SavedStateHandle, key: String, default: String = ""): String = handle.stringArg(key, default)

@JvmName("optionalLongArgOf")
fun optionalLongArg(handle: SavedStateHandle, key: String): Long? = handle.optionalLongArg(key)

@JvmName("longArgOf")
fun longArg(handle: SavedStateHandle, key: String, default: Long = 0L): Long = handle.longArg(key, default)

@JvmName("booleanArgOf")
fun booleanArg(handle: SavedStateHandle, key: String, default: Boolean = false): Boolean = handle.booleanArg(key, default)
