/*
 * Loads one goods source by id and fills the detail screen when it arrives. initData asks the view
 * model for the source named by the "sgId" extra, and the observer registered in createObserver
 * writes the route, goods, truck type, loading time and both full addresses into text views.
 */
package com.example.dangerouscargodriver.ui.activity.order_now

import android.os.Bundle
import android.view.View
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.databinding.ActivityResourceDetailBinding
import com.example.dangerouscargodriver.viewmodel.ResourceDetailViewModel

/** The goods source of extra "sgId": route, goods, vehicle types, loading time and addresses. */
class ResourceDetailActivity :
    BaseAmazingActivity<ActivityResourceDetailBinding, ResourceDetailViewModel>(ActivityResourceDetailBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "货源详情"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun createObserver() {
        mViewModel.sgDetailLiveData.observe(this) {
            val a = it.addressInfo
            val b = it.baseInfo
            // orEmpty turns a missing city into a blank, so the route can read " → " but never
            // shows "null".
            vb.tvRoute.text = "${a.fromCity.orEmpty()} → ${a.toCity.orEmpty()}"
            vb.tvGoods.text = "${b.sgName.orEmpty()}  ${b.sgClassName.orEmpty()}  ${b.sgWeight.orEmpty()}吨"
            vb.tvTruck.text = "车辆类型：${b.truckClassName}"
            vb.tvLoadTime.text = "装货时间：${b.loadStartTime.orEmpty()}"
            // listOfNotNull drops missing parts before joining; for example, a province, city and
            // info with no town give "province city info".
            vb.tvAddress.text = "装货地：${listOfNotNull(a.fromProvince, a.fromCity, a.fromTown, a.fromInfo).joinToString(" ")}\n" +
                "卸货地：${listOfNotNull(a.toProvince, a.toCity, a.toTown, a.toInfo).joinToString(" ")}"
        }
    }

    override fun initData() {
        // A missing extra becomes an empty id rather than null.
        mViewModel.sgDetail(intent.getStringExtra("sgId").orEmpty())
    }

    override fun initListener() {}

    override fun onClick(v: View?) {}
}
