/*
 * Drives one RegionListDialog through two levels, first the provinces and then the chosen
 * province's cities, and reports the result to the listener that was set beforehand.
 */
package com.example.dangerouscargodriver.view.address

import android.app.Activity
import com.baiju.bean.CityBean
import com.baiju.bean.ProvinceBean

/**
 * Picks a province and then one of its cities. In [mode] "ALL" the lists start with "全国"
 * (delivered as province id "1" and no city) and "全省" (city id "000000").
 */
@Suppress("UNUSED_PARAMETER")
class ProvinceCityDistrictPickerPopupWindow(
    private val activity: Activity,
    province: ProvinceBean?,
    city: CityBean?,
    district: Any?,
    private val title: String,
    private val mode: String,
    level: Int
) {
    /**
     * Set this before initPop; with none set, a pick still closes the dialog but reports nothing.
     */
    private var listener: OnAddressPickListener? = null

    fun setOnClickListener(listener: OnAddressPickListener) {
        this.listener = listener
    }

    /** Shows the picker. */
    fun initPop() {
        val all = mode == "ALL"
        val dialog = RegionListDialog(activity)
        // An empty title falls back to the province caption.
        dialog.showLevel(title.ifEmpty { "选择省份" }, "0", if (all) "全国" else null) { p ->
            if (p == null) {
                dialog.dismiss()
                listener?.onPick(ProvinceBean("1", "全国"), null, null)
                return@showLevel
            }
            dialog.showLevel(p.name.orEmpty(), p.id.orEmpty(), if (all) "全省" else null) { c ->
                dialog.dismiss()
                // Choosing "全省" leaves c null, so for a province with id "33" named 浙江 the city
                // becomes CityBean("000000", 浙江).
                listener?.onPick(ProvinceBean(p.id, p.name), CityBean(c?.id ?: "000000", c?.name ?: p.name), null)
            }
        }
    }
}
