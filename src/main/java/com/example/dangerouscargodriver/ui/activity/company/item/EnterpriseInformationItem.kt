/*
 * Fills one company information card in a DslAdapter list from a nullable CompanyInfo and attaches
 * tap handlers that open bottom-sheet explanations. During binding, a generic visibility rule for
 * the quantity and storage rows runs first, and then a branch on co_class relabels those rows and
 * may hide or show them again, so the later branch wins. The level and star question marks open
 * fixed dialogs. Tapping the operation-type text opens a dialog whose title and list are built
 * from companyInfo when it is tapped, not when it is bound.
 */
package com.example.dangerouscargodriver.ui.activity.company.item

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.dsladapter.DslAdapterItem
import com.angcyo.dsladapter.DslViewHolder
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.bean.CompanyInfo
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ext.visibleOrGone
import com.example.dangerouscargodriver.ui.activity.company.adapter.TextDialogAdapter
import com.example.dangerouscargodriver.ui.activity.company.adapter.TextImageDialogAdapter
import com.example.dangerouscargodriver.utils.DlcTextUtils
import com.example.dangerouscargodriver.utils.dlcIsNotEmpty
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

/**
 * companyInfo is mutable and may be null; when it is null, only the three click listeners are
 * attached and none of the card's text, rating or visibility is written.
 */
class EnterpriseInformationItem(var companyInfo: CompanyInfo?) : DslAdapterItem() {

    init {
        itemTag = "EnterpriseInformationItem"
        // The layout must contain every view id looked up below; a missing id yields null from the
        // holder and that step is silently skipped.
        itemLayoutId = R.layout.item_company_information
    }

    override fun onItemBind(
        itemHolder: DslViewHolder,
        itemPosition: Int,
        adapterItem: DslAdapterItem,
        payloads: List<Any>
    ) {
        // Runs on every bind, so all listeners are replaced each time and capture nothing from the
        // previous position.
        super.onItemBind(itemHolder, itemPosition, adapterItem, payloads)
        companyInfo?.apply {
            // Only levels 1, 2 and 3 get their own icons; any other value, including 0 and null,
            // falls through to the crown icon.
            itemHolder.img(R.id.iv_level)?.setImageResource(
                when (alliance_level) {
                    1 -> R.mipmap.ic_creator
                    2 -> R.mipmap.ic_alliance_shareholder_mini
                    3 -> R.mipmap.ic_diamond
                    else -> R.mipmap.ic_crown
                }
            )
            itemHolder.tv(R.id.tv_type_of_enterprise)?.text = co_class_name
            // A null co_level shows zero stars instead of leaving the previous rating in place.
            itemHolder.v<RatingBar>(R.id.rb_star)?.rating = (co_level ?: 0).toFloat()
            // Parses create_time with the full date-time pattern and re-emits only year and month
            // in the Chinese year/month pattern.
            itemHolder.tv(R.id.tv_time)?.text = DlcTextUtils().timeToString(create_time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月")
            itemHolder.tv(R.id.tv_league)?.text = alliance_name
            // A null visit count is shown as the text 0.
            itemHolder.tv(R.id.tv_visit_times)?.text = (visits_count ?: 0).toString()
            itemHolder.tv(R.id.tv_company)?.text = co_name
            // The quantity row is shown for every co_class except 10 and 11, including null; for
            // co_class 9, for example, it is visible here and may then be hidden below when
            // truck_count is zero.
            itemHolder.tv(R.id.tv_title_car_quantity)?.also { textView ->
                textView.visibleOrGone(co_class == null || co_class !in (10..11))
            }
            itemHolder.tv(R.id.tv_car_quantity)?.also { textView ->
                textView.visibleOrGone(co_class == null || co_class !in (10..11))
            }
            // The storage row is visible only for classes 9, 12 and 13; the 12/13 branch below can
            // still hide it when approved_operation is not positive.
            itemHolder.tv(R.id.tv_title_scope_of_storage)?.also { textView ->
                textView.visibleOrGone(co_class == 9 || co_class == 12 || co_class == 13)
            }
            itemHolder.tv(R.id.tv_scope_of_storage)?.also { textView ->
                textView.visibleOrGone(co_class == 9 || co_class == 12 || co_class == 13)
            }
            // There is no else branch, so a null or unlisted co_class leaves the operation-type
            // and quantity labels with whatever text the layout or an earlier bind put there.
            when (co_class) {
                8 -> {
                    itemHolder.tv(R.id.tv_title_car_quantity)?.text = "车辆数量"
                    // A null truck_count would render as null followed by the unit, but the check
                    // below treats null as 0 and hides both views, so that text is not shown.
                    itemHolder.tv(R.id.tv_car_quantity)?.text = "${truck_count}辆"
                    if ((truck_count ?: 0) <= 0) {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.gone()
                        itemHolder.tv(R.id.tv_car_quantity)?.gone()
                    } else {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.visible()
                        itemHolder.tv(R.id.tv_car_quantity)?.visible()
                    }
                    // Both 8 and 9 show sg_class_name under the same label; only 9 also fills the
                    // storage scope.
                    itemHolder.tv(R.id.tv_title_type_of_operation)?.text = "营运类别"
                    itemHolder.tv(R.id.tv_type_of_operation)?.text = sg_class_name
                }
                9 -> {
                    itemHolder.tv(R.id.tv_title_type_of_operation)?.text = "营运类别"
                    itemHolder.tv(R.id.tv_type_of_operation)?.text = sg_class_name
                    itemHolder.tv(R.id.tv_scope_of_storage)?.text = storage_class_name
                    itemHolder.tv(R.id.tv_title_car_quantity)?.text = "车辆数量"
                    itemHolder.tv(R.id.tv_car_quantity)?.text = "${truck_count}辆"
                    if ((truck_count ?: 0) <= 0) {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.gone()
                        itemHolder.tv(R.id.tv_car_quantity)?.gone()
                    } else {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.visible()
                        itemHolder.tv(R.id.tv_car_quantity)?.visible()
                    }
                }
                10, 11 -> {
                    itemHolder.tv(R.id.tv_title_car_quantity)?.text = "产品数量"
                    // As with trucks, a null goods_count becomes hidden because the visibility
                    // check maps null to 0.
                    itemHolder.tv(R.id.tv_car_quantity)?.text = goods_count.toString()
                    if ((goods_count ?: 0) <= 0) {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.gone()
                        itemHolder.tv(R.id.tv_car_quantity)?.gone()
                    } else {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.visible()
                        itemHolder.tv(R.id.tv_car_quantity)?.visible()
                    }
                    // The whole operation row, including its container, is shown only when
                    // business_class_name is non-empty per dlcIsNotEmpty.
                    if (business_class_name.dlcIsNotEmpty()) {
                        itemHolder.tv(R.id.tv_title_type_of_operation)?.also { textView ->
                            textView.text = "营运范围"
                            textView.visible()
                        }
                        itemHolder.view(R.id.ll_type_of_operation)?.visible()
                        itemHolder.tv(R.id.tv_type_of_operation)?.text = business_class_name
                    } else {
                        itemHolder.tv(R.id.tv_title_type_of_operation)?.gone()
                        itemHolder.view(R.id.ll_type_of_operation)?.gone()
                    }
                }
                12, 13 -> {
                    itemHolder.tv(R.id.tv_title_car_quantity)?.text = "产品数量"
                    itemHolder.tv(R.id.tv_car_quantity)?.text = goods_count.toString()
                    if ((goods_count ?: 0) <= 0) {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.gone()
                        itemHolder.tv(R.id.tv_car_quantity)?.gone()
                    } else {
                        itemHolder.tv(R.id.tv_title_car_quantity)?.visible()
                        itemHolder.tv(R.id.tv_car_quantity)?.visible()
                    }
                    // Classes 12 and 13 reuse the operation row for the disposal category, taken
                    // from business_scope_name.
                    itemHolder.tv(R.id.tv_title_type_of_operation)?.text = "处置类别"
                    itemHolder.tv(R.id.tv_type_of_operation)?.text = business_scope_name
                    // The storage row is shown only if approved_operation parses as a number above
                    // zero; for example, "0" or non-numeric text becomes 0.0 and hides it, while
                    // "12.5" displays as 12.5 followed by the tonnes-per-year unit.
                    if (approved_operation.dlcIsNotEmpty() &&
                        (approved_operation?.toDoubleOrNull() ?: 0.0) > 0.toDouble()
                    ) {
                        itemHolder.tv(R.id.tv_title_scope_of_storage)?.also { textView ->
                            textView.text = "核准经营"
                            textView.visible()
                        }
                        itemHolder.tv(R.id.tv_scope_of_storage)?.also { textView ->
                            textView.text = "${approved_operation}吨/年"
                            textView.visible()
                        }
                    } else {
                        itemHolder.tv(R.id.tv_title_scope_of_storage)?.gone()
                        itemHolder.tv(R.id.tv_scope_of_storage)?.gone()
                    }
                }
            }
        }
        // 等级文字下方到问号点击
        itemHolder.img(R.id.iv_query_level)?.setOnClickListener {
            // A new dialog is built on each tap; onBind wires the close icon to dismiss that same
            // instance, and the mask uses the black30 color as a backdrop.
            BottomDialog(object : OnBindView<BottomDialog>(R.layout.dialog_query_level) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    v?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            })
                .setMaskColor(ContextCompat.getColor(itemHolder.context, R.color.black30))
                .show()
        }
        // 星级问号点击
        itemHolder.img(R.id.iv_query_star)?.setOnClickListener {
            // Same construction as the level dialog but inflates the star explanation layout, left
            // as the layout defines it.
            BottomDialog(object : OnBindView<BottomDialog>(R.layout.dialog_query_star) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    v?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                        dialog?.dismiss()
                    }
                }
            })
                .setMaskColor(ContextCompat.getColor(itemHolder.context, R.color.black30))
                .show()
        }
        // 营运类别两个字右边到问号点击
        itemHolder.tv(R.id.tv_type_of_operation)?.setOnClickListener {
            // Reuses the star dialog layout but rewrites its title and list from the current
            // company class.
            BottomDialog(object : OnBindView<BottomDialog>(R.layout.dialog_query_star) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    v?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
                        dialog?.dismiss()
                    }
                    val recyclerView = v?.findViewById<RecyclerView>(R.id.rv_list)
                    //设置标题
                    val tvTitle = v?.findViewById<TextView>(R.id.tv_title)
                    // Reads companyInfo through the outer item at tap time, so a replaced
                    // companyInfo is reflected without rebinding; for a null or unlisted class,
                    // the layout's title and an unset list remain.
                    when (this@EnterpriseInformationItem.companyInfo?.co_class) {
                        8, 9 -> {
                            tvTitle?.text = "营运类别"
                            // Four columns with every item taking one span, so items fill rows of
                            // four; for example, six categories lay out as one row of four and one
                            // of two.
                            val gridLayoutManager = GridLayoutManager(v?.context, 4)
                            gridLayoutManager.isSmoothScrollbarEnabled = false
                            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                                override fun getSpanSize(position: Int): Int {
                                    return 1
                                }
                            }
                            recyclerView?.layoutManager = gridLayoutManager
                            val adapter = TextImageDialogAdapter()
                            recyclerView?.adapter = adapter
                            // sg_class_list supplies the text-and-image entries, unlike the other
                            // branches, which derive plain text from a name string.
                            adapter.setList(this@EnterpriseInformationItem.companyInfo?.sg_class_list)
                        }
                        10, 11 -> {
                            tvTitle?.text = "营运范围"
                            // A flexbox manager with wrapping lays the text chips left to right
                            // and starts a new line when a row is full.
                            recyclerView?.layoutManager = FlexboxLayoutManager(v?.context).also { layoutManager ->
                                //设置自动换行
                                layoutManager.flexWrap = FlexWrap.WRAP
                                layoutManager.alignItems = AlignItems.STRETCH
                                //设置主轴排列方式 由左至右
                                layoutManager.flexDirection = FlexDirection.ROW
                            }
                            val adapter = TextDialogAdapter()
                            recyclerView?.adapter = adapter
                            // The comma-separated name becomes one chip per piece, so "a,b" gives
                            // two entries; the string is split only on commas, without trimming
                            // spaces.
                            adapter.setList(this@EnterpriseInformationItem.companyInfo?.business_class_name?.split(","))
                        }
                        12, 13 -> {
                            tvTitle?.text = "处置类别"
                            recyclerView?.layoutManager = FlexboxLayoutManager(v?.context).also { layoutManager ->
                                //设置自动换行
                                layoutManager.flexWrap = FlexWrap.WRAP
                                layoutManager.alignItems = AlignItems.STRETCH
                                //设置主轴排列方式 由左至右
                                layoutManager.flexDirection = FlexDirection.ROW
                            }
                            val adapter = TextDialogAdapter()
                            recyclerView?.adapter = adapter
                            // Same chip layout as classes 10 and 11, but it splits
                            // business_scope_name, the source the card shows for these classes.
                            adapter.setList(this@EnterpriseInformationItem.companyInfo?.business_scope_name?.split(","))
                        }
                    }
                    // The hint view in the shared layout is hidden only in this operation-type
                    // dialog; the star dialog keeps it as the layout defines it.
                    v?.findViewById<TextView>(R.id.tv_hit)?.gone()
                }
            })
                .setMaskColor(ContextCompat.getColor(itemHolder.context, R.color.black30))
                .show()
        }
    }
}
