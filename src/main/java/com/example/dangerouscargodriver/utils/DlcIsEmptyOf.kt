/*
 * Plain-function wrappers that delegate to the extension functions, so their results always match.
 */
package com.example.dangerouscargodriver.utils

/** Function forms of [dlcIsEmpty] / [dlcIsNotEmpty]. */
fun dlcIsEmpty(value: Any?): Boolean = value.dlcIsEmpty()

fun dlcIsNotEmpty(value: Any?): Boolean = value.dlcIsNotEmpty()
