package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R

/**
 * Shows the picked end city text in the item.
 */
internal class EndCityTextUpdater(private val itemHolder: DslViewHolder) : (String) -> Unit {
    /**
     * Does nothing when this holder has no end city view.
     */
    override fun invoke(cityText: String) {
        itemHolder.tv(R.id.tv_end_city)?.text = cityText
    }
}
