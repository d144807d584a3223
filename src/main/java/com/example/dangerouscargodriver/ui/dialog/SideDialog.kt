/*
 * Builds the filter panel in code from three option lists and writes each checkbox change straight
 * into the beans' chick flags, so the passed lists keep the ticks between openings. newInstance
 * must be called before showing. Whether heavyArray is null picks the page, which decides the
 * titles, the keys confirm posts and the code reset posts. Confirm reads the flags into a string
 * map, taking the first ticked day and weight but every ticked class.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.bean.TagWeghtBean
import com.example.dangerouscargodriver.eventViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The side filter of the home lists: day, goods class and (goods page only) weight. "确定" posts the
 * chosen filters to sgSide, "重置" posts removeSide ("0" goods page, "1" truck page).
 */
class SideDialog : DialogFragment() {
    /**
     * These fields default to empty lists, so without newInstance the panel shows only the day and
     * class titles and the buttons.
     */
    private var timeArray: ArrayList<TagWeghtBean> = arrayListOf()
    private var sgClassAttrList: ArrayList<SgClass> = arrayListOf()
    private var heavyArray: ArrayList<TagWeghtBean>? = null

    /** [heavyArray] null = truck page (no weight options). */
    fun newInstance(timeArray: ArrayList<TagWeghtBean>, sgClassAttrList: ArrayList<SgClass>, heavyArray: ArrayList<TagWeghtBean>?): SideDialog {
        // Sets the fields on this instance and returns it, so it is called on a newly made
        // SideDialog before show.
        this.timeArray = timeArray
        this.sgClassAttrList = sgClassAttrList
        this.heavyArray = heavyArray
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Padding values are raw pixels, not dp.
        val box = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(40, 30, 40, 30); setBackgroundColor(Color.WHITE) }
        box.title(if (heavyArray == null) "发车时间" else "装货时间")
        // Each checkbox writes its state back into its bean, so the list always holds the current
        // ticks.
        timeArray.forEach { t -> box.option(t.name, t.chick) { t.chick = it } }
        box.title("货物类型")
        sgClassAttrList.forEach { c -> box.option(c.class_name, c.chick) { c.chick = it } }
        heavyArray?.let { heavy ->
            box.title("货物重量")
            heavy.forEach { h -> box.option(h.name, h.chick) { h.chick = it } }
        }
        val buttons = LinearLayout(requireContext())
        buttons.addView(TextView(requireContext()).apply { text = "重置"; setPadding(40, 30, 40, 30); setOnClickListener { reset() } })
        buttons.addView(TextView(requireContext()).apply { text = "确定"; setPadding(40, 30, 40, 30); setOnClickListener { confirm() } })
        box.addView(buttons)
        return ScrollView(requireContext()).apply { addView(box) }
    }

    private fun LinearLayout.title(text: String) = addView(TextView(context).apply { this.text = text; setPadding(0, 20, 0, 10) })

    /**
     * The checkboxes are independent, so several days or weights can be ticked, but confirm uses
     * only the first ticked one.
     */
    private fun LinearLayout.option(name: String?, checked: Boolean, onChange: (Boolean) -> Unit) =
        addView(CheckBox(context).apply { text = name; isChecked = checked; setOnCheckedChangeListener { _, b -> onChange(b) } })

    private fun reset() {
        // Posts "1" for the truck page (no weight list) and "0" for the goods page, then closes.
        eventViewModel.removeSide.value = if (heavyArray == null) "1" else "0"
        dismiss()
    }

    private fun confirm() {
        val day = timeArray.firstOrNull { it.chick }?.id
        // Class ids are joined with commas, so ticking 3 and 7 gives "3,7"; with none ticked the
        // value is null rather than an empty string.
        val classes = sgClassAttrList.filter { it.chick }.joinToString(",") { it.class_id.toString() }.ifEmpty { null }
        val map = HashMap<String, String?>()
        val heavy = heavyArray
        if (heavy == null) {
            // The truck page sends the day id unchanged.
            map["tsh_start_day"] = day
            map["tsh_sg_class"] = classes
        } else {
            day?.let {
                // The goods page reads the day id as an offset from today: id "2" means two days
                // from now, sent as a range from 00:00 to 23:59 of that day.
                val date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, it.toInt()) }.time
                val ymd = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
                map["load_start_time"] = "$ymd 00:00"
                map["load_end_time"] = "$ymd 23:59"
            }
            // A weight id is "min,max" with either side empty for an open end: "10," gives min 10
            // and no max, ",5" gives no min and max 5, and "20" gives min 20 and no max.
            heavy.firstOrNull { it.chick }?.id?.split(",")?.let {
                map["sg_weight_min"] = it[0].ifEmpty { null }
                map["sg_weight_max"] = it.getOrNull(1)?.ifEmpty { null }
            }
            map["sg_class_id"] = classes
        }
        // The whole map is posted even when nothing is ticked, with null values for the filters
        // left unset.
        eventViewModel.sgSide.value = map
        dismiss()
    }
}
