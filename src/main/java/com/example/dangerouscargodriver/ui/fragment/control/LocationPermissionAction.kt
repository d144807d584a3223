/*
 * Asks for fine and coarse location permission, then has the view model load the list, using the
 * located area code when permission is granted.
 */
package com.example.dangerouscargodriver.ui.fragment.control

import android.Manifest
import com.example.dangerouscargodriver.appViewModel
import com.hjq.permissions.XXPermissions

/** 请求定位权限：授权后按定位区域加载列表，否则不带区域加载 */
internal class LocationPermissionAction(private val fragment: WorkFragment) : () -> Unit {
    override fun invoke() {
        XXPermissions.with(fragment.requireContext())
            .permission(Manifest.permission.ACCESS_FINE_LOCATION)
            .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
            .request { permissions, allGranted ->
                if (allGranted) {
                    // Inside the location callback, the coordinates are stored in the shared app
                    // view model before the list is loaded with that address's adCode.
                    fragment.getGaoDeLets { addressBean ->
                        appViewModel.setLogAndLat(addressBean)
                        fragment.mViewModel.getSgList(addressBean.adCode)
                    }
                } else {
                    fragment.mViewModel.getSgList(null)
                }
            }
    }
}
