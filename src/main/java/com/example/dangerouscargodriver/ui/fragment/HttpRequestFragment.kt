/*
 * Abstract base that keeps a tag taken from a class's simple name and makes subclasses handle
 * success and error answers keyed by an integer request id.
 */
package com.example.dangerouscargodriver.ui.fragment

import androidx.fragment.app.Fragment

/** Base of the fragments on the older request layer: they name their class and hear raw answers by request id. */
abstract class HttpRequestFragment : Fragment() {
    /**
     * Null until initHttpComponent is called.
     */
    protected var httpTag: String? = null

    protected fun initHttpComponent(clazz: Class<*>) {
        httpTag = clazz.simpleName
    }

    protected abstract fun onHttpResponse(identify: Int, result: String?)

    protected abstract fun onHttpErrorResponse(identify: Int, errorMessage: String?)
}
