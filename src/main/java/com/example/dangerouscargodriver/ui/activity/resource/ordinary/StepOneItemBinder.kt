/*
 * Binds the item that holds the start and end address fields, and runs on full binds and on
 * payload refreshes alike. A full bind may prefill the views from the fragment's stored record,
 * and every bind then sets the background and the four click listeners. City taps open
 * AddressSelectorDialog with a text callback for this holder and an id callback that writes to the
 * fragment. Map taps launch WeiXinLocationActivity for a result, and named payloads copy the
 * fragment's address strings back into the edit texts.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import android.content.Intent
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.containsPayload
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.ui.activity.control.WeiXinLocationActivity
import com.example.dangerouscargodriver.view.addressselector.AddressSelectorDialog

/**
 * Binds the start/end address item: fills in a previous record and wires the pickers.
 */
internal class StepOneItemBinder(private val fragment: PublishResourceStepOneNewFragment) :
    (
    DslViewHolder,
    Int,
    DslAdapterItem,
    List<Any?>
) -> Unit {
    /**
     * Listeners are replaced on every call, payload refreshes included, so each one captures the
     * holder of the latest bind; the prefill block and the payload block are independent of each
     * other.
     */
    override fun invoke(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any?>
    ) {
        // This runs on full binds only, so a payload refresh keeps what the user picked or typed.
        // Null or empty fields leave the view as it is.
        if (fragment.mEventPublishResourceStepModel != null && payloads.isEmpty()) {
            val model = fragment.mEventPublishResourceStepModel
            model?.mResourceRecordInfo?.let {
                // The four fields are checked one by one, so a record with only from_district set
                // fills tv_start_city and leaves the other three views untouched.
                val from_district = fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.from_district
                if (from_district != null && from_district.isNotEmpty()) {
                    itemHolder.tv(R.id.tv_start_city)?.text =
                        fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.from_district
                }
                val from_address = fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.from_address
                if (from_address != null && from_address.isNotEmpty()) {
                    itemHolder.et(R.id.et_start_address)
                        ?.setText(fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.from_address)
                }
                val to_district = fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.to_district
                if (to_district != null && to_district.isNotEmpty()) {
                    itemHolder.tv(R.id.tv_end_city)
                        ?.setText(fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.to_district)
                }
                val to_address = fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.to_address
                if (to_address != null && to_address.isNotEmpty()) {
                    itemHolder.et(R.id.et_end_address)
                        ?.setText(fragment.mEventPublishResourceStepModel?.mResourceRecordInfo?.to_address)
                }
            }
        }

        itemHolder.view(R.id.cl_root)
            ?.setBackgroundResource(R.drawable.bg_log_rounded_white_button_15)
        itemHolder.tv(R.id.tv_start_city)?.setOnClickListener {
            // The dialog gets two callbacks: one puts the chosen region text into tv_start_city of
            // this holder, the other stores the id string in the fragment's startCityId.
            AddressSelectorDialog.show(
                fragment,
                StartCityTextUpdater(itemHolder),
                StartCityIdUpdater(fragment)
            )
        }
        itemHolder.tv(R.id.tv_end_city)?.setOnClickListener {
            AddressSelectorDialog.show(
                fragment,
                EndCityTextUpdater(itemHolder),
                EndCityIdUpdater(fragment)
            )
        }
        // Request code 10: start address picked on the map
        itemHolder.img(R.id.iv_start_address)?.setOnClickListener {
            val intent = Intent(fragment.requireContext(), WeiXinLocationActivity::class.java)
            // The extra "type" is "1" here and "0" for the end address, so the two launches differ
            // both in this extra and in request code.
            intent.putExtra("type", "1")
            fragment.startActivityForResult(intent, 10)
        }
        // Request code 20: end address picked on the map
        itemHolder.img(R.id.iv_end_address)?.setOnClickListener {
            val intent = Intent(fragment.requireContext(), WeiXinLocationActivity::class.java)
            intent.putExtra("type", "0")
            fragment.startActivityForResult(intent, 20)
        }
        // A payload refresh shows the fragment's current address. Both payloads may arrive
        // together, and each updates its own field.
        if (payloads.containsPayload("update_et_start_address")) {
            // setText replaces whatever the user had typed in this field with the fragment's
            // current value.
            itemHolder.et(R.id.et_start_address)?.setText(fragment.etStartAddress)
        }
        if (payloads.containsPayload("update_et_end_address")) {
            itemHolder.et(R.id.et_end_address)?.setText(fragment.etEndAddress)
        }

    }
}
