/*
 * Null-tolerant emptiness test on any value, decided by its type.
 */
package com.example.dangerouscargodriver.utils

/** True for null, an empty or blank text, an empty collection, map or array. */
fun Any?.dlcIsEmpty(): Boolean = when (this) {
    // Numbers and primitive arrays such as IntArray fall to else and count as not empty.
    null -> true
    is CharSequence -> isBlank()
    is Collection<*> -> isEmpty()
    is Map<*, *> -> isEmpty()
    is Array<*> -> isEmpty()
    else -> false
}

fun Any?.dlcIsNotEmpty(): Boolean = !dlcIsEmpty()
