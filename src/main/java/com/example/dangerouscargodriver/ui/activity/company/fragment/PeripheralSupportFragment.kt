/*
 * Tab page for one kind of nearby place: the key argument picks one of the region's three lists,
 * and portalEntriesView renders it.
 */
package com.example.dangerouscargodriver.ui.activity.company.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.bean.AroundTheRegion

/** One tab of the surroundings: the places of one area ("traffic_area", "supporting_area" or "scenic_area"). */
class PeripheralSupportFragment : Fragment() {
    fun newInstance(aroundTheRegion: AroundTheRegion?, key: String): Fragment =
        PeripheralSupportFragment().apply { arguments = bundleOf("region" to aroundTheRegion, "key" to key) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The key "traffic_area" or "supporting_area" picks that list; any other key, including a
        // missing one, picks scenic_area.
        val region = arguments?.getSerializable("region") as AroundTheRegion?
        val places = when (arguments?.getString("key")) {
            "traffic_area" -> region?.traffic_area
            "supporting_area" -> region?.supporting_area
            else -> region?.scenic_area
        }
        // A null region gives a null list, which shows the empty text.
        return portalEntriesView(inflater, container, places)
    }
}
