/*
 * Lists shippers for the "type" extra (default 0) by company name. Tapping a row posts that
 * shipper to eventViewModel.shippersEvent and closes the screen. The confirm button is hidden
 * because one tap completes the choice, so the shared click hooks stay empty.
 */
package com.example.dangerouscargodriver.ui.activity.resource

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivitySelectCarBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.viewmodel.callForData

/** Picks the shipper (type 0) of a dispatch order → shippersEvent. */
class SelectPeopleAddressActivity : BaseAmazingActivity<ActivitySelectCarBinding, BaseViewModel>(ActivitySelectCarBinding::inflate) {
    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "选择托运人"
        vb.title.ibBack.setOnClickListener { finish() }
        vb.tvConfirm.gone()
    }

    override fun initData() {
        mViewModel.callForData({ contractShipperList(it) }, mapOf("type" to intent.getIntExtra("type", 0))) { list ->
            vb.lvList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map { it.company_name.orEmpty() })
            // The listener is set together with the list, so index i always refers to the rows
            // just shown.
            vb.lvList.setOnItemClickListener { _, _, i, _ ->
                eventViewModel.shippersEvent.value = list[i]
                finish()
            }
        }
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
