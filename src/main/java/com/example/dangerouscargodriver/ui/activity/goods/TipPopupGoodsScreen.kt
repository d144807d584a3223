/*
 * Builds a dropdown filter of goods classes with one checkbox per class, kept in the same order as
 * list. showPop copies each class's chick flag into its box, reset only clears the boxes, and only
 * confirm writes the boxes back into chick and reports the picked ids and names. Closing without
 * confirming therefore leaves chick unchanged, and the next showPop restores the last confirmed
 * picks.
 */
package com.example.dangerouscargodriver.ui.activity.goods

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.PopupWindow
import android.widget.TextView
import com.example.dangerouscargodriver.bean.SgClass
import com.example.dangerouscargodriver.databinding.PopupGoodsScreenBinding

/**
 * The goods-class filter under [anchor]: checks `chick` on the classes of [list] and on "确定" gives
 * [onConfirm] the checked ids and names (comma lists); [onDismiss] runs when it closes.
 */
class TipPopupGoodsScreen(
    activity: Activity,
    private val anchor: TextView,
    private val list: ArrayList<SgClass>,
    private val onConfirm: (String, String) -> Unit,
    onDismiss: () -> Unit,
) {
    private val vb = PopupGoodsScreenBinding.inflate(LayoutInflater.from(activity))
    /**
     * Full width and content height; the popup is created once and reshown by showPop.
     */
    private val popup = PopupWindow(vb.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    /**
     * boxes[i] belongs to list[i], and both copy loops depend on that index match.
     */
    private val boxes = list.map { sc -> CheckBox(activity).apply { text = sc.class_name } }

    init {
        boxes.forEach { vb.llClass.addView(it) }
        vb.tvReset.setOnClickListener { boxes.forEach { it.isChecked = false } }
        vb.tvSure.setOnClickListener {
            list.forEachIndexed { i, sc -> sc.chick = boxes[i].isChecked }
            val picked = list.filter { it.chick }
            // For example, picks with ids 3 and 7 give "3,7" and their names joined the same way,
            // while no picks give two empty strings; a null name becomes an empty piece.
            onConfirm(picked.joinToString(",") { "${it.class_id}" }, picked.joinToString(",") { it.class_name ?: "" })
            popup.dismiss()
        }
        // Runs on every close, including the dismiss at the end of confirm.
        popup.setOnDismissListener { onDismiss() }
    }

    fun showPop() {
        list.forEachIndexed { i, sc -> boxes[i].isChecked = sc.chick }
        popup.showAsDropDown(anchor)
    }
}
