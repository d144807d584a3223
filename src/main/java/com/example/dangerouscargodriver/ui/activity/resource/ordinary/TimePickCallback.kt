/*
 * Takes the picker's two strings: the raw time goes to the view model's start date and to the
 * item, and the display form goes to the fragment. The item is then rebound with the update_time
 * payload.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.ui.activity.resource.ordinary.item.CargoInformationItem

/** Keeps the picked loading time in the view model and the fragment and shows it in the cargo item. */
class TimePickCallback(
    private val fragment: PublishResourceStepOneNewFragment,
    private val item: CargoInformationItem,
) : (String, String) -> Unit {
    override fun invoke(time: String, showTime: String) {
        fragment.mViewModel.mStartDate = time
        fragment.mShowTime = showTime
        item.timeData = time
        item.updateAdapterItem("update_time")
    }
}
