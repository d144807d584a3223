package com.example.dangerouscargodriver.ui.activity.resource.ordinary

import com.example.dangerouscargodriver.bean.address.ProvinceModel

/**
 * Stores the picked end region as "province,city,district" ids, using 0 for missing levels.
 */
internal class EndCityIdUpdater(private val fragment: PublishResourceStepOneNewFragment) :
    (ProvinceModel?, ProvinceModel?, ProvinceModel?) -> Unit {
    /**
     * Follows the same rules as the start picker. For example, province 5 alone gives "5,0,0", and
     * all three null leave endCityId unchanged.
     */
    override fun invoke(
        it0: ProvinceModel?,
        it1: ProvinceModel?,
        it2: ProvinceModel?
    ) {
        when {
            it2 != null -> {
                fragment.endCityId =
                    "${it0?.id},${it1?.id},${it2.id}"
            }
            it1 != null -> {
                fragment.endCityId =
                    "${it0?.id},${it1.id},0"
            }
            it0 != null -> {
                fragment.endCityId =
                    "${it0.id},0,0"
            }
        }
    }
}
