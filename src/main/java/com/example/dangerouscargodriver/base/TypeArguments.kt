/*
 * Walks up from obj's class to the class that directly extends base and reads that declaration's
 * generic arguments; for X : Base<A, B>, index 1 gives B.
 */
package com.example.dangerouscargodriver.base

import java.lang.reflect.ParameterizedType

/** The class given as type argument [index] of [base] by the class of [obj] (or one of its parents). */
@Suppress("UNCHECKED_CAST")
internal fun <T> typeArgument(obj: Any, base: Class<*>, index: Int): Class<T> {
    var c: Class<*> = obj.javaClass
    while (c.superclass != base) c = c.superclass
    return (c.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>
}
