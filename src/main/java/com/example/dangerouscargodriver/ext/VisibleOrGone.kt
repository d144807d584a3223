/*
 * Function form of View?.visibleOrGone for callers that pass the view as an argument, null
 * included.
 */
package com.example.dangerouscargodriver.ext

import android.view.View

fun visibleOrGone(view: View?, visible: Boolean) = view.visibleOrGone(visible)
