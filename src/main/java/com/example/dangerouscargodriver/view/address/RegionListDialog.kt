/*
 * Wraps one platform Dialog holding a bold caption and a list, and refills that same dialog at
 * every level. Each showLevel fetches a level's children in a main-thread coroutine, rebuilds the
 * list and its click handler, and shows the dialog the first time. Dismissing cancels the scope,
 * so one instance serves one pick.
 */
package com.example.dangerouscargodriver.view.address

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.example.dangerouscargodriver.bean.address.ProvinceModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.net.Api
import com.example.dangerouscargodriver.net.jsonBody
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.cancellation.CancellationException

/** A dialog listing the server's regions one level at a time (provinces, then cities, then districts). */
internal class RegionListDialog(private val context: Context) {
    private val scope = MainScope()
    private val title = TextView(context).apply {
        setPadding(40, 30, 40, 30)
        textSize = 16f
        setTypeface(null, Typeface.BOLD)
    }
    private val list = ListView(context)
    private val dialog = Dialog(context).apply {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            // The list gets a fixed height of 900 pixels inside the vertical layout.
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 900))
        })
        setOnDismissListener { scope.cancel() }
    }

    /**
     * Lists the regions under [parentId] ("0" = provinces) below [caption], after an optional first row
     * [whole] (e.g. "全国"); a tap gives the region, or null for [whole].
     */
    fun showLevel(caption: String, parentId: String, whole: String?, onPick: (ProvinceModel?) -> Unit) {
        title.text = caption
        scope.launch {
            val regions = try {
                Api.getApiService().areaList(jsonBody(mapOf("parent_id" to parentId))).data.orEmpty()
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a load cut short by dismissal ends quietly
                // instead of toasting a network failure.
                throw e
            } catch (e: Exception) {
                toast("网络连接失败")
                // On failure the level still shows, holding only the whole-area row if one was
                // given.
                emptyList<ProvinceModel>()
            }
            val offset = if (whole == null) 0 else 1
            list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOfNotNull(whole) + regions.map { it.name.orEmpty() })
            // Positions are shifted past the extra row. With whole set, position 0 gives
            // getOrNull(-1), which is null, and position 3 gives regions[2].
            list.setOnItemClickListener { _, _, position, _ -> onPick(regions.getOrNull(position - offset)) }
            if (!dialog.isShowing) dialog.show()
        }
    }

    fun dismiss() = dialog.dismiss()
}
