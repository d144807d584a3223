/*
 * Collects a loading or unloading place, either by picking a saved place of this type or by
 * filling the form, choosing an area from a fetched list and saving it through saveAddress. Both
 * paths end in post, which sends the place to shippersMessageEvent for type 1, or to
 * consigneeEvent keyed by the "index" extra for any other type, and then finishes. pickOne is a
 * list dialog that other screens share.
 */
package com.example.dangerouscargodriver.ui.activity.resource.dispatch

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.HistoryLoadBean
import com.example.dangerouscargodriver.databinding.ActivityAddressFormBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.gone
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ext.visible
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.areaText
import com.example.dangerouscargodriver.ui.activity.resource.contract.item.contactText
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.viewmodel.callForData

/**
 * A loading (type 1) or unloading (type 2, row `index`) place: typed in and saved, or picked from
 * the saved ones. Type 1 posts shippersMessageEvent, type 2 consigneeEvent {index: place}.
 * `visible_company` shows the company field, `gone` hides the saved places.
 */
class AddressFormActivity : BaseAmazingActivity<ActivityAddressFormBinding, BaseViewModel>(ActivityAddressFormBinding::inflate) {
    /**
     * An absent extra means 1, loading. The value also goes to both requests as the "type"
     * parameter.
     */
    private val type by lazy { intent.getIntExtra("type", 1) }
    /**
     * Set only by the area picker; confirm rejects the form while it is null.
     */
    private var area: HistoryLoadBean? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = if (type == 1) "装货地址" else "卸货地址"
        vb.title.ibBack.setOnClickListener { finish() }
        if (intent.getBooleanExtra("visible_company", false)) vb.llCompany.visible()
        if (intent.getBooleanExtra("gone", false)) vb.llHistory.gone()
    }

    override fun initData() {
        mViewModel.callForData({ historyAddressList(it) }, mapOf("type" to type)) { list ->
            vb.lvList.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, list.map {
                "${it.areaText()}\n${it.contactText()}"
            })
            // Tapping a saved place posts it unchanged and skips the form checks.
            vb.lvList.setOnItemClickListener { _, _, i, _ -> post(list[i]) }
        }
    }

    override fun initListener() = setOnClick(vb.tvArea, vb.tvConfirm)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_area -> mViewModel.callForData({ contractAreaList(it) }) { list ->
                pickOne("选择所在地区", list, { it.area_name.orEmpty().replace(",", " ") }) {
                    area = it
                    vb.tvArea.text = it.area_name?.replace(",", " ")
                }
            }
            R.id.tv_confirm -> {
                val place = HistoryLoadBean().apply {
                    // A blank company becomes null, so contactText leaves it out.
                    company = vb.etCompany.text.toString().trim().ifEmpty { null }
                    contact = vb.etContact.text.toString().trim()
                    phone = vb.etPhone.text.toString().trim()
                    area_id = area?.area_id
                    area_name = area?.area_name
                    area_info = vb.etInfo.text.toString().trim()
                }
                when {
                    // The checks run in order and only the first failure is shown: contact first,
                    // then the phone format through RegexUtils.isPhone, then the area.
                    place.contact.isNullOrEmpty() -> "请输入联系人".toast()
                    !RegexUtils.isPhone(place.phone.orEmpty()) -> "请输入正确的手机号".toast()
                    area == null -> "请选择所在地区".toast()
                    else -> mViewModel.callForData({ saveAddress(it) }, mapOf("type" to type, "place" to place)) { post(it) }
                }
            }
        }
    }

    private fun post(place: HistoryLoadBean) {
        // Any type other than 1 counts as unloading. "index" defaults to 0 and tells the listener
        // which row the place belongs to.
        if (type == 1) eventViewModel.shippersMessageEvent.value = place
        else eventViewModel.consigneeEvent.value = mapOf(intent.getIntExtra("index", 0) to place)
        finish()
    }
}

/** A list dialog of [items]; the one tapped goes to [onPick]. */
internal fun <T> Activity.pickOne(title: String, items: List<T>, label: (T) -> String, onPick: (T) -> Unit) {
    // An empty list gives a toast and no dialog.
    if (items.isEmpty()) return "暂无可选项".toast()
    // The labels are built once, when the dialog opens, and the tapped index i maps back to
    // items[i].
    AlertDialog.Builder(this).setTitle(title)
        .setItems(items.map(label).toTypedArray()) { _, i -> onPick(items[i]) }.show()
}
