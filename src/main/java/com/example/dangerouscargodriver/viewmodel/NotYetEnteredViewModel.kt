/*
 * Posts an empty JSON body to the prompt-page endpoint and ignores the answer, so success and
 * failure look the same to the caller.
 */
package com.example.dangerouscargodriver.viewmodel

import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.ext.request

class NotYetEnteredViewModel : BaseViewModel() {
    /** Records that the prompt was shown, so the home page does not show it again. */
    fun promptPageStatusSave() {
        request({ mApi.promptPageStatusSave(getJsonRequestBody(emptyMap<String, Any>())) }, {})
    }
}
