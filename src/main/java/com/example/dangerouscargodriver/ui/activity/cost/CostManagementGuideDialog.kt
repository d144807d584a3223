/*
 * Shows the fuel-consumption guide as a dialog fragment whose only control closes it.
 */
package com.example.dangerouscargodriver.ui.activity.cost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.example.dangerouscargodriver.databinding.DialogCostManagementGuideBinding

/** First-visit guide of the fuel-consumption page. */
class CostManagementGuideDialog : DialogFragment() {
    /**
     * Inflated with attachToParent false because the fragment framework attaches the returned root
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DialogCostManagementGuideBinding.inflate(inflater, container, false).apply {
            tvKnow.setOnClickListener { dismiss() }
        }.root
}
