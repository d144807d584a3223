/*
 * Tab page that lists the portal's vehicle_list through portalEntriesView, using the serialized
 * CompanyPortalInfo argument.
 */
package com.example.dangerouscargodriver.ui.activity.company.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.bean.CompanyPortalInfo

/** "车辆信息" tab (transport companies): the company's vehicles. */
class VehicleInformationFragment : Fragment() {
    /**
     * Puts the portal and the edit flag into the arguments Bundle; the portal is read back with
     * getSerializable.
     */
    fun newInstance(portal: CompanyPortalInfo?, edit: Boolean): Fragment =
        VehicleInformationFragment().apply { arguments = bundleOf("portal" to portal, "edit" to edit) }

    /**
     * With no portal or no vehicle list, the page shows the empty text.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        portalEntriesView(inflater, container, (arguments?.getSerializable("portal") as CompanyPortalInfo?)?.vehicle_list)
}
