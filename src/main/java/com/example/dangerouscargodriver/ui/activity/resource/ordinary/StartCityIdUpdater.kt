package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.address.ProvinceModel

/**
 * Stores the picked start region as "province,city,district" ids, using 0 for missing levels.
 */
internal class StartCityIdUpdater(private val fragment: PublishResourceStepOneNewFragment) :
    (ProvinceModel?, ProvinceModel?, ProvinceModel?) -> Unit {
    /**
     * The deepest non-null level decides the format. For example, province 1 and city 2 with no
     * district give "1,2,0". If nothing is picked, startCityId keeps its old value.
     */
    override fun invoke(
        it0: ProvinceModel?,
        it1: ProvinceModel?,
        it2: ProvinceModel?
    ) {
        when {
            it2 != null -> {
                fragment.startCityId =
                    "${it0?.id},${it1?.id},${it2.id}"
            }
            it1 != null -> {
                fragment.startCityId =
                    "${it0?.id},${it1.id},0"
            }
            it0 != null -> {
                fragment.startCityId =
                    "${it0.id},0,0"
            }
        }
    }
}
