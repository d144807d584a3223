/*
 * Fills one tab of the publish screen with a single centered TextView saying the feature is not
 * open yet, built in code with no layout resource.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

/** The "智能托运" page of the publish screen. */
class IntelligenceConsignmentFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            text = "智能托运暂未开放"
        }
}
