/*
 * Gives the address picker a callback that joins the chosen levels into the fragment's endCityId;
 * StepOneItemBinder hands it over when the end city is tapped.
 */
package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.address.ProvinceModel

/**
 * Stores the picked end region as "province,city,district" ids, using 0 for missing levels.
 */
internal class EndCityIdUpdater(private val fragment: PublishResourceStepOneNewFragment) :
    (ProvinceModel?, ProvinceModel?, ProvinceModel?) -> Unit {
    override fun invoke(
        province: ProvinceModel?,
        city: ProvinceModel?,
        district: ProvinceModel?
    ) {
        // The deepest non-null level picks the branch: province 11 and city 1101 with no district
        // give "11,1101,0"; with all three null, no branch matches and endCityId keeps its earlier
        // value.
        when {
            district != null -> {
                fragment.endCityId =
                    "${province?.id},${city?.id},${district.id}"
            }
            city != null -> {
                fragment.endCityId =
                    "${province?.id},${city.id},0"
            }
            province != null -> {
                fragment.endCityId =
                    "${province.id},0,0"
            }
        }
    }
}
