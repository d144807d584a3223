/*
 * Walks one RegionListDialog through provinces, cities and districts, nesting each next level
 * inside the previous pick's callback. Every path ends in done, which closes the dialog, builds a
 * display text and hands the three levels to the caller.
 */
package com.example.dangerouscargodriver.view.addressselector

import androidx.fragment.app.Fragment
import com.example.dangerouscargodriver.bean.address.ProvinceModel
import com.example.dangerouscargodriver.view.address.RegionListDialog

/**
 * Picks a province, city and district. Each list starts with a row for the whole area above it
 * ("全国", "全省", "全市"), which ends the pick at that level with the lower levels null.
 */
object AddressSelectorDialog {
    fun show(
        fragment: Fragment,
        onText: (String) -> Unit,
        onPicked: (ProvinceModel?, ProvinceModel?, ProvinceModel?) -> Unit
    ) {
        val dialog = RegionListDialog(fragment.requireContext())
        fun done(vararg picked: ProvinceModel?) {
            dialog.dismiss()
            // Null levels are dropped from the text: 浙江 and 杭州 with no district give "浙江 杭州", and
            // nothing picked gives "全国".
            onText(picked.filterNotNull().joinToString(" ") { it.name.orEmpty() }.ifEmpty { "全国" })
            onPicked(picked.getOrNull(0), picked.getOrNull(1), picked.getOrNull(2))
        }
        dialog.showLevel("选择省份", "0", "全国") { p ->
            if (p == null) return@showLevel done()
            dialog.showLevel(p.name.orEmpty(), p.id.orEmpty(), "全省") { c ->
                if (c == null) return@showLevel done(p)
                dialog.showLevel(c.name.orEmpty(), c.id.orEmpty(), "全市") { d -> done(p, c, d) }
            }
        }
    }
}
