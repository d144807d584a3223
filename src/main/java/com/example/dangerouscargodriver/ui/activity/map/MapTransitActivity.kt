/*
 * Shows a trip destination on an AMap MapView, with text fields for its name, address and
 * coordinates and a marker that the camera centres on. The MapView needs the activity lifecycle
 * forwarded to it, so initView calls its onCreate before touching the map, and the resume, pause
 * and destroy overrides pass on the rest.
 */
package com.example.dangerouscargodriver.ui.activity.map

import android.os.Bundle
import android.view.View
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.databinding.ActivityMapTransitBinding

/** The destination of a trip: name ("ADDRESS_TYPE"), address ("ADDRESS") and a marker at "LAT"/"LNG". */
class MapTransitActivity :
    BaseAmazingActivity<ActivityMapTransitBinding, BaseViewModel>(ActivityMapTransitBinding::inflate) {

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = "导航"
        vb.title.ibBack.setOnClickListener { finish() }
        // Missing extras default to 0.0, so a caller that omits them gets a marker at latitude 0,
        // longitude 0.
        val target = LatLng(intent.getDoubleExtra("LAT", 0.0), intent.getDoubleExtra("LNG", 0.0))
        vb.tvName.text = intent.getStringExtra("ADDRESS_TYPE")
        vb.tvAddress.text = intent.getStringExtra("ADDRESS")
        vb.tvLocation.text = "${target.latitude}, ${target.longitude}"
        // This has to run before map is used, and the marker and camera calls below depend on it.
        vb.aMap.onCreate(savedInstanceState)
        vb.aMap.map.addMarker(MarkerOptions().title(intent.getStringExtra("ADDRESS_TYPE")).position(target))
        // Zoom 13 with no tilt and no bearing; moveCamera jumps there without animation.
        vb.aMap.map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(target, 13f, 0f, 0f)))
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onClick(v: View?) {}

    override fun onResume() {
        super.onResume()
        vb.aMap.onResume()
    }

    override fun onPause() {
        super.onPause()
        vb.aMap.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        vb.aMap.onDestroy()
    }
}
