/*
 * Joins the levels returned by the address picker into one comma-separated id string on the
 * fragment's startCityId, choosing the branch by the deepest level that is not null.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.address.ProvinceModel

/**
 * Stores the picked start region as "province,city,district" ids, using 0 for missing levels.
 */
internal class StartCityIdUpdater(private val fragment: PublishResourceStepOneNewFragment) :
    (ProvinceModel?, ProvinceModel?, ProvinceModel?) -> Unit {
    override fun invoke(
        province: ProvinceModel?,
        city: ProvinceModel?,
        district: ProvinceModel?
    ) {
        // A province 11 with no city or district yields "11,0,0"; if all three are null, no branch
        // matches and startCityId keeps its previous value.
        when {
            district != null -> {
                fragment.startCityId =
                    "${province?.id},${city?.id},${district.id}"
            }
            city != null -> {
                fragment.startCityId =
                    "${province?.id},${city.id},0"
            }
            province != null -> {
                fragment.startCityId =
                    "${province.id},0,0"
            }
        }
    }
}
