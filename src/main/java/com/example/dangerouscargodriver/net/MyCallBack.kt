/*
 * Base for call results: subclasses must handle the success payload, while an error by default
 * shows a short toast of the server message, or a fixed network-error text when it is null.
 */
package com.example.dangerouscargodriver.net

import android.content.Context
import android.widget.Toast

/** Answer of a [com.example.dangerouscargodriver.base.httputils.HttpClient] call, delivered on the main thread. */
abstract class MyCallBack<T>(val context: Context) {
    /** The payload of a code-200 answer (may be null). */
    abstract fun onSuccess(result: T?)

    /** A refusal or a failed call: shows the message. */
    open fun onError(code: Int, msg: String?) {
        Toast.makeText(context, msg ?: "网络异常", Toast.LENGTH_SHORT).show()
    }
}
