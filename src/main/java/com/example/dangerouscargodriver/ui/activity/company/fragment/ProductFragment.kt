/*
 * Tab page that lists the portal's goods_list through portalEntriesView, using the
 * CompanyPortalInfo passed in the arguments.
 */
package com.example.dangerouscargodriver.ui.activity.company.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.bean.CompanyPortalInfo

/** "产品信息" tab: the company's products. */
class ProductFragment : Fragment() {
    fun newInstance(portal: CompanyPortalInfo?, edit: Boolean): Fragment =
        ProductFragment().apply { arguments = bundleOf("portal" to portal, "edit" to edit) }

    /**
     * With no portal or no goods list, the shared empty text shows.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        portalEntriesView(inflater, container, (arguments?.getSerializable("portal") as CompanyPortalInfo?)?.goods_list)
}
