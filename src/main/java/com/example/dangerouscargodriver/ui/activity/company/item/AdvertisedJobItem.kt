/*
 * Binds one job posting into a list row, filling the avatar, phone, city, title, a summary line
 * and the creation time. The owner supplies the delete and switch actions through the two listener
 * fields, while edit opens EditAdvertisedJobActivity for the posting's recruit_id. The status
 * value chooses which buttons show and the switch label. Listeners are attached before the
 * null-data check, so a row without data still has its buttons wired but shows no content.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.PortalRecruitModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.activity.company.EditAdvertisedJobActivity
import com.example.dangerouscargodriver.view.CircleImageView

class AdvertisedJobItem(var data: PortalRecruitModel?) : DslAdapterItem() {

    /**
     * Set by whoever builds the item and attached on every bind; leaving it null clears any
     * earlier click listener on the delete view.
     */
    var tvDeleteClick: View.OnClickListener? = null

    var tvSwitchClick: View.OnClickListener? = null

    init {
        itemTag = "AdvertisedJobItem"
        itemLayoutId = R.layout.item_advertised_job
    }

    @SuppressLint("SetTextI18n")
    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        // Attached before the data check below, so these clicks work even when data is null.
        itemHolder.tv(R.id.tv_delete)?.setOnClickListener(tvDeleteClick)
        itemHolder.tv(R.id.tv_switch)?.setOnClickListener(tvSwitchClick)
        itemHolder.tv(R.id.tv_edit)?.setOnClickListener {
            itemHolder.context.startActivity(
                Intent(itemHolder.context, EditAdvertisedJobActivity::class.java)
                    .apply {
                        // The id is read when the click happens, not at bind time, so a later
                        // change to data is picked up; with null data the extra is null.
                        putExtra("recruit_id", this@AdvertisedJobItem.data?.recruit_id)
                    }
            )
        }
        // Stops here when there is no posting, leaving the text and image views as they were.
        val data = this.data ?: return
        itemHolder.v<CircleImageView>(R.id.iv_avatar)?.run {
            // DiskCacheStrategy.ALL keeps both the fetched image and the resized result on disk.
            Glide.with(itemHolder.context).load(data.head_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(this)
        }
        itemHolder.tv(R.id.tv_phone)?.text = data.contact_phone
        itemHolder.tv(R.id.tv_address)?.text = data.city_name
        itemHolder.tv(R.id.tv_title)?.text = data.position_name
        // A null field prints as "null" inside this template.
        itemHolder.tv(R.id.tv_message)?.text =
            "${data.recruit_type_name}｜${data.work_years_name}｜${data.salary_name}"
        itemHolder.tv(R.id.tv_time)?.text = data.create_time

        // Status 1 shows share and hides edit; any other status does the reverse and gives the
        // switch its other label.
        if(data.status==1){
            itemHolder.tv(R.id.tv_share)?.visible()
            itemHolder.tv(R.id.tv_edit)?.gone()
            itemHolder.tv(R.id.tv_switch)?.text="下架"
        }else {
            itemHolder.tv(R.id.tv_share)?.gone()
            itemHolder.tv(R.id.tv_edit)?.visible()
            itemHolder.tv(R.id.tv_switch)?.text="上架"
        }
    }
}
