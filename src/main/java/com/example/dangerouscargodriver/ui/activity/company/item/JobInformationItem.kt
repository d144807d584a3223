/*
 * DslAdapter form item. It fills its inputs from a loaded posting once per model instance and lets
 * the user pick a work city, keeping the picked id in toCity for whoever collects the form.
 * shownModel remembers which model was last written into the fields, so rebinding does not
 * overwrite what the user has typed.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.app.Activity
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.PortalRecruitDetailModel
import com.example.dangerouscargodriver.view.address.ProvinceCityDistrictPickerPopupWindow

/**
 * The job posting form: position, work city (picked, its id in [toCity]), requirements and contact
 * phone. A loaded posting ([mPortalRecruitDetailModel], rebound with "update_data") refills it.
 */
class JobInformationItem : DslAdapterItem() {
    var mPortalRecruitDetailModel: PortalRecruitDetailModel? = null
    var toCity: String? = null
    private var toCityName: String? = null
    /**
     * Compared by identity, so assigning a new model object refills the fields even when its
     * content is equal.
     */
    private var shownModel: PortalRecruitDetailModel? = null

    init {
        itemTag = "JobInformationItem"
        itemLayoutId = R.layout.item_job_information
    }

    override fun onItemBind(itemHolder: DslViewHolder, itemPosition: Int, adapterItem: DslAdapterItem, payloads: List<Any>) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        mPortalRecruitDetailModel?.takeIf { it !== shownModel }?.let { model ->
            shownModel = model
            itemHolder.et(R.id.et_position)?.setText(model.position_name)
            itemHolder.et(R.id.et_remark)?.setText(model.description)
            itemHolder.et(R.id.et_phone)?.setText(model.contact_phone)
            toCity = model.city_id
            toCityName = model.city_name
        }
        // Set from toCityName on every bind, so a picked city survives rebinding.
        itemHolder.tv(R.id.tv_city)?.text = toCityName
        itemHolder.click(R.id.tv_city) {
            ProvinceCityDistrictPickerPopupWindow(itemHolder.context as Activity, null, null, null, "", "", 1)
                .apply {
                    setOnClickListener { _, city, _ ->
                        if (city?.id != null) {
                            toCity = city.id
                            toCityName = city.name
                            itemHolder.tv(R.id.tv_city)?.text = city.name
                        }
                    }
                }.initPop()
        }
    }
}
