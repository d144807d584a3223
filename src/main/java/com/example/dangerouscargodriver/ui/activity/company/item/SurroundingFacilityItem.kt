/*
 * Shows where a company is and what surrounds it in one list row. The row holds an address line, a
 * straight-line distance, a navigation link, a map with one marker and three tabbed pages. The map
 * view is created once per view; on each bind it is cleared and given a new marker centred on the
 * company's coordinates. Tapping the navigation link passes those coordinates, the company name
 * and the address to MapTransitActivity as extras. The three pages use the same fragment type,
 * each given the company's surrounding-region data and a different area key.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.angcyo.tablayout.DslTabLayout
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.adapter.ActivityVPAdapter
import com.example.dangerouscargodriver.base.help.ViewPager2Delegate
import com.example.dangerouscargodriver.bean.CompanyPortalInfo
import com.example.dangerouscargodriver.ui.activity.company.CompanyMarkerAdapter
import com.example.dangerouscargodriver.ui.activity.company.fragment.PeripheralSupportFragment
import com.example.dangerouscargodriver.ui.activity.map.MapTransitActivity

/**
 * baseSavedInstanceState is passed to the map view's onCreate only on that view's first bind.
 */
class SurroundingFacilityItem(
    private var mCompanyPortalInfo: CompanyPortalInfo?,
    private var baseSavedInstanceState: Bundle?
) :
    DslAdapterItem() {
    init {
        itemTag = "SurroundingFacilityItem"
        itemLayoutId = R.layout.item_surrounding_facility
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)

        // The parts are joined with no separator, in the order province, city, town, street
        // address. If all of them are null, the text is empty.
        itemHolder.tv(R.id.tv_address)?.let {
            // A missing part is left out.
            it.text = listOfNotNull(mCompanyPortalInfo?.company_info?.province_name, mCompanyPortalInfo?.company_info?.city_name,
                mCompanyPortalInfo?.company_info?.town_name, mCompanyPortalInfo?.company_info?.address).joinToString("")
        }
        // The distance value is inserted as it is, followed by km, with no rounding here.
        itemHolder.tv(R.id.tv_distance)?.let {
            // Without a distance (no location) the text stays empty.
            it.text = mCompanyPortalInfo?.company_info?.linear_distance?.let { d -> "距您直线${d}km" }
        }
        itemHolder.tv(R.id.tv_navigation)?.let {
            it.setOnClickListener {
                // The extras are read from mCompanyPortalInfo when the link is tapped, not at bind
                // time, so they reflect the info this item holds at that moment.
                itemHolder.context.startActivity(Intent(itemHolder.context, MapTransitActivity::class.java).apply {
                    putExtra("LAT", mCompanyPortalInfo?.company_info?.lat?.toDouble())
                    putExtra("LNG", mCompanyPortalInfo?.company_info?.lng?.toDouble())
                    putExtra("ADDRESS_TYPE", mCompanyPortalInfo?.company_info?.co_name)
                    putExtra("ADDRESS", mCompanyPortalInfo?.company_info?.address)
                })
            }
        }

        val aMap = itemHolder.v<TextureMapView>(R.id.aMap)
        // The map view must receive onCreate before its map is used, once per view (marked in its
        // tag); the activity forwards resume, pause and destroy. The bundle comes from the
        // item's constructor.
        if (aMap?.tag == null) {
            aMap?.onCreate(baseSavedInstanceState)
            aMap?.tag = true
        }
        // Posted, so the map is set up after this bind returns and after onCreate above has run
        // for a new view.
        aMap?.post {
            // A rebind replaces the marker of the last one.
            aMap.map.clear()
            aMap.map.moveCamera(CameraUpdateFactory.zoomTo(13f))
            // 关键：设置 InfoWindowAdapter
            aMap.map.setInfoWindowAdapter(CompanyMarkerAdapter(itemHolder.context))

            // The marker's title is the company name. showInfoWindow below opens its info window
            // at once, drawn by the adapter set just above.
            val markerOptions = MarkerOptions().title(mCompanyPortalInfo?.company_info?.co_name)
                .position(
                    LatLng(
                        mCompanyPortalInfo?.company_info?.lat?.toDouble()
                            ?: 0.0, mCompanyPortalInfo?.company_info?.lng?.toDouble() ?: 0.0
                    )
                )
                .icon(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            itemHolder.context.resources,
                            R.mipmap.ic_map_mark
                        )
                    )
                )
                .setFlat(true)
            aMap.map.addMarker(markerOptions).showInfoWindow()

            // Centres the camera on the company at zoom 13 with zero tilt and zero bearing, which
            // overrides the bare zoom set earlier.
            aMap.map
                .moveCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(
                            LatLng(
                                mCompanyPortalInfo?.company_info?.lat?.toDouble() ?: 30.39,
                                mCompanyPortalInfo?.company_info?.lng?.toDouble() ?: 120.3
                            ), 13f, 0f, 0f
                        )
                    )
                )
        }

        // The pager and tab strip are linked before the adapter is set. Both views must exist, or
        // the !! throws.
        val vpMain = itemHolder.v<ViewPager2>(R.id.vp_main)!!
        ViewPager2Delegate(
            vpMain,
            itemHolder.v<DslTabLayout>(R.id.dsl_tab)!!
        )

        // The page order follows the order of the three area keys, and all three pages share the
        // same around_the_region data.
        val fragments = mutableListOf<Fragment>()
        fragments.add(PeripheralSupportFragment().newInstance(mCompanyPortalInfo?.around_the_region,"traffic_area"))
        fragments.add(PeripheralSupportFragment().newInstance(mCompanyPortalInfo?.around_the_region,"supporting_area"))
        fragments.add(PeripheralSupportFragment().newInstance(mCompanyPortalInfo?.around_the_region,"scenic_area"))

        itemHolder.v<ViewPager2>(R.id.vp_main)?.let {
            // Each bind builds new fragments and a new adapter, replacing the ones the pager held
            // before.
            it.adapter = ActivityVPAdapter(
                fragments,
                null,
                (itemHolder.context as FragmentActivity)
            )
        }
    }
}
