/*
 * Click callback for a cargo row that opens ResourceDetailActivity for the bound SgListBean.
 */
package com.example.dangerouscargodriver.ui.activity.successful

import android.content.Intent
import android.view.View
import com.example.dangerouscargodriver.bean.SgListBean
import com.example.dangerouscargodriver.ui.activity.order_now.ResourceDetailActivity

class SgItemClickHandler(private val activity: EnterSuccessfulActivity, private val sgBean: SgListBean) : (View) -> Unit {

    override fun invoke(view: View) {
        // The id is passed as text under the "sgId" key, built with toString on base_info's sg_id.
        activity.startActivity(Intent(activity, ResourceDetailActivity::class.java).putExtra("sgId", sgBean.base_info?.sg_id.toString()))
    }
}
