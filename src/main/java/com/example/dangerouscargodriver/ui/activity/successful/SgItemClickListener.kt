/*
 * Opens ResourceDetailActivity for a clicked cargo recommendation, passing its sg_id under "sgId".
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.content.Intent
import android.view.View
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.ui.activity.order_now.ResourceDetailActivity

internal class SgItemClickListener(
    private val activity: ReleaseSuccessActivity,
    private val sgBean: SgListBean
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val intent = Intent(activity, ResourceDetailActivity::class.java)
        // sg_id is sent as a String; a null base_info produces the text "null".
        intent.putExtra("sgId", sgBean.base_info?.sg_id.toString())// 货源详情传递的是货源id
        activity.startActivity(intent)
    }

}
