/*
 * Gson fills it from the uploadFile answer, and path is null when the answer lacks it.
 */
package com.example.dangerouscargodriver.bean

import java.io.Serializable

/** An uploaded file: the path the server keeps it under. */
class UploadBean : Serializable {
    var path: String? = null
}
