/*
 * Gets a one-shot position from the AMap location client and lets the user name that spot before
 * handing it back to the caller. initData starts the request, and its listener fills the longitude
 * and latitude fields and the on-screen text that onClick later reads. Until the listener has run,
 * longitude is null and confirming only shows a waiting toast, so a result is never sent without
 * coordinates.
 */
package com.example.dangerouscargodriver.ui.activity.control

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityWeiXinLocationBinding
import com.example.dangerouscargodriver.ext.toast

/**
 * Picks a place at the current position: extra "type" "1" (loading side) answers with result code
 * 10, anything else (unloading side) with 20; the answer carries "name", "longitude", "latitude".
 */
class WeiXinLocationActivity :
    BaseAmazingActivity<ActivityWeiXinLocationBinding, BaseViewModel>(ActivityWeiXinLocationBinding::inflate) {
    /**
     * Stays null until the first location callback; onClick uses it as the "position known" flag,
     * and latitude is written in the same callback.
     */
    private var longitude: Double? = null
    private var latitude: Double? = null

    override fun initView(savedInstanceState: Bundle?) {
        // A missing "type" extra compares unequal to "1", so the page falls back to the unloading
        // title.
        vb.title.headTitle.text = if (intent.getStringExtra("type") == "1") "选择装货地" else "选择卸货地"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        AMapLocationClient(applicationContext).apply {
            setLocationListener {
                longitude = it.longitude
                latitude = it.latitude
                vb.tvLocation.text = "当前位置：${it.longitude}, ${it.latitude}"
            }
            // isOnceLocation makes the client report a single fix, so the listener runs once per
            // opening rather than tracking movement.
            setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
            startLocation()
        }
    }

    override fun initListener() {
        setOnClick(vb.tvConfirm)
    }

    override fun onClick(v: View?) {
        if (v?.id != R.id.tv_confirm) return
        val name = vb.etName.text.toString().trim()
        when {
            longitude == null -> toast("正在定位，请稍候")
            name.isEmpty() -> toast("请输入地点名称")
            else -> {
                setResult(if (intent.getStringExtra("type") == "1") 10 else 20, Intent()
                    .putExtra("name", name).putExtra("longitude", longitude!!).putExtra("latitude", latitude!!))
                finish()
            }
        }
    }
}
