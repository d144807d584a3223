package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R

/**
 * Shows the picked start city text in the item.
 */
internal class StartCityTextUpdater(private val itemHolder: DslViewHolder) : (String) -> Unit {
    /**
     * Does nothing when this holder has no start city view.
     */
    override fun invoke(cityText: String) {
        itemHolder.tv(R.id.tv_start_city)?.text = cityText
    }
}
