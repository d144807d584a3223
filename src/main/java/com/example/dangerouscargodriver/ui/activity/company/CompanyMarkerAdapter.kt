/*
 * Gives AMap a custom info window for a marker; the window is inflated fresh on every call and
 * filled with the marker's title.
 */
package com.example.dangerouscargodriver.ui.activity.company

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Marker
import com.example.dangerouscargodriver.R

/** The company marker's info window: the company name. */
class CompanyMarkerAdapter(private val context: Context) : AMap.InfoWindowAdapter {
    override fun getInfoWindow(marker: Marker): View? =
        LayoutInflater.from(context).inflate(R.layout.item_company_marker, null).apply {
            findViewById<TextView>(R.id.tv_name)?.text = marker.title
        }

    /**
     * There is no separate contents view; the whole window comes from getInfoWindow.
     */
    override fun getInfoContents(marker: Marker): View? = null
}
