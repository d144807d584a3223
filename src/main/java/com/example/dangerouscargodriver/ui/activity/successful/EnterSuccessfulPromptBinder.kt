/*
 * Binds the prompt row for an individual truck owner: a greeting with the highlighted plate number
 * and a line giving the owner's rank, both taken from the model's trucker_data and rendered
 * through Html.fromHtml. Tapping the publish view opens PublishResourceStepOneNewActivity.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.text.Html
import android.content.Intent
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.dsladapter.gone
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.ui.activity.resource.ordinary.PublishResourceStepOneNewActivity
import com.example.dangerouscargodriver.utils.dlcIsEmpty
import com.example.dangerouscargodriver.viewmodel.EnterSuccessfulModel

class EnterSuccessfulPromptBinder(private val model: EnterSuccessfulModel, private val activity: EnterSuccessfulActivity) : (DslViewHolder, Int, DslAdapterItem, List<Any>) -> Unit {


    override fun invoke(itemHolder: DslViewHolder, position: Int, item: DslAdapterItem, payloads: List<Any>) {
        itemHolder.tv(R.id.tv_license_plate)?.let {
            it.text = Html.fromHtml("尊敬的 <font color='#FF7F2F'>${model.mSettledSuccessPromptModel?.trucker_data?.truck_no}</font> 车主")
        }

        itemHolder.tv(R.id.tv_hit)?.let {
            it.text = Html.fromHtml("恭喜您成为危司机第<font color='#FF7F2F'>${model.mSettledSuccessPromptModel?.trucker_data?.trucker_number}</font>名个人车主")
        }

        itemHolder.tv(R.id.tv_publish)?.apply {
            setOnClickListener {
                activity.startActivity(Intent(activity, PublishResourceStepOneNewActivity::class.java))
            }
        }

        // The publish block is hidden only when dlcIsEmpty holds for both the cargo list and the
        // alliance member list. If either list has entries, the block is left as it is.
        if (dlcIsEmpty(model.mSgListBeanList) && dlcIsEmpty(model.mAllianceMemberModelList))
            itemHolder.view(R.id.ll_publish).gone()
    }
}
