/*
 * Builds a bottom dialog by hand from three NumberPickers and a header row, then turns the chosen
 * indexes into a date. The day list is computed once per open and is shared by the day labels and
 * the confirm handler, so index i of the day picker always means today plus i days. Confirm reads
 * the three picker values and writes them into that day's Calendar. It then dismisses the dialog
 * and only after that calls the callback with the formatted time and its display form.
 */
package com.example.dangerouscargodriver.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * A bottom dialog picking a time within the next week: day, hour and minute (half hours). The
 * callback gets the time as "yyyy-MM-dd HH:mm" and a display text such as "明天 08:30".
 */
object TimePickerWithinBottomDialog {
    /**
     * Number of selectable days, today included: 7 gives today through six days ahead.
     */
    private const val DAYS = 7

    fun show(activity: FragmentActivity, callback: (time: String, showTime: String) -> Unit) = open(activity, callback)

    /**
     * Both entry points differ only in where the Context comes from; requireContext throws if the
     * fragment is not attached.
     */
    fun show(fragment: Fragment, callback: (time: String, showTime: String) -> Unit) = open(fragment.requireContext(), callback)

    private fun open(context: Context, callback: (String, String) -> Unit) {
        // Each Calendar keeps the current time of day and only its date is moved; confirm
        // overwrites the hour and minute later.
        val days = (0 until DAYS).map { Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, it) } }
        val dayNames = days.mapIndexed { i, c ->
            when (i) {
                0 -> "今天"
                1 -> "明天"
                else -> SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.time)
            }
        }
        // Shared picker setup: values are plain indexes 0..size-1 into names. Blocking descendant
        // focus keeps the picker's inner text field from taking focus and raising the keyboard.
        fun picker(names: List<String>) = NumberPicker(context).apply {
            minValue = 0
            maxValue = names.size - 1
            displayedValues = names.toTypedArray()
            descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        }
        val day = picker(dayNames)
        // Starts on the current hour; the day and minute pickers start at index 0.
        val hour = picker((0..23).map { "%02d时".format(it) }).apply { value = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) }
        // Index 0 or 1 stands for minute 0 or 30 (see the confirm handler).
        val minute = picker(listOf("00分", "30分"))
        val dialog = Dialog(context)
        fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            setPadding(40, 30, 40, 30)
            setOnClickListener { onClick() }
        }
        val header = LinearLayout(context).apply {
            addView(button("取消") { dialog.dismiss() })
            addView(TextView(context).apply { text = "选择装货时间"; gravity = Gravity.CENTER }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button("确定") {
                // Worked example: day index 1, hour 8 and minute index 1 give tomorrow's date at
                // 08:30, and the display text is the second day label followed by 08:30. The
                // Calendar in the list is changed in place.
                val chosen = days[day.value].apply {
                    set(Calendar.HOUR_OF_DAY, hour.value)
                    set(Calendar.MINUTE, minute.value * 30)
                }
                val hm = SimpleDateFormat("HH:mm", Locale.CHINA).format(chosen.time)
                dialog.dismiss()
                callback(SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(chosen.time), "${dayNames[day.value]} $hm")
            })
        }
        val pickers = LinearLayout(context).apply {
            listOf(day, hour, minute).forEach { addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        }
        dialog.setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(pickers)
        })
        // Must come after setContentView; it pins the dialog to the bottom edge and makes it full
        // width.
        dialog.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
    }
}
