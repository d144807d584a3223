/*
 * Edits a shipment template form. With a template_id extra it loads that template and fills the
 * fields; without one it starts from an empty SgTemplateModel. Areas and goods are picked from
 * server lists through pickOne and kept in areaIds and cargo, and they override the loaded values
 * only once picked. save() builds an AddAppointSgBean from the fields, the picks and the loaded
 * template's ids, and checks it in a fixed order, showing only the first failing message. On
 * success it posts a refresh for the template list and finishes.
 */
package com.example.dangerouscargodriver.ui.activity.resource.template

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.example.dangerouscargodriver.R
import com.example.dangerouscargodriver.base.activity.BaseAmazingActivity
import com.example.dangerouscargodriver.base.viewmodel.BaseViewModel
import com.example.dangerouscargodriver.bean.AddAppointSgBean
import com.example.dangerouscargodriver.bean.PlaceOfLoading
import com.example.dangerouscargodriver.bean.SgTemplateModel
import com.example.dangerouscargodriver.bean.event.CargoEventModel
import com.example.dangerouscargodriver.databinding.ActivityEditTemplateBinding
import com.example.dangerouscargodriver.eventViewModel
import com.example.dangerouscargodriver.ext.toast
import com.example.dangerouscargodriver.ui.activity.resource.dispatch.pickOne
import com.example.dangerouscargodriver.utils.img.RegexUtils
import com.example.dangerouscargodriver.viewmodel.callForData

/**
 * A new shipment template of `sg_template_type`, or the one of `template_id` to edit; saved to the
 * server, then the template list is told to reload.
 */
class EditTemplateActivity : BaseAmazingActivity<ActivityEditTemplateBinding, BaseViewModel>(ActivityEditTemplateBinding::inflate) {
    /**
     * Null means a new template; the extra is read once, lazily.
     */
    private val templateId by lazy { intent.getSerializableExtra("template_id") as Int? }
    /**
     * Replaced by the loaded template. For a new template it stays empty, so its ids are null in
     * save().
     */
    private var template = SgTemplateModel()
    /** area_id of the loading (0) and unloading (1) place. */
    private val areaIds = arrayOfNulls<String>(2)
    /**
     * Set only by the goods picker. While it is null, save() falls back to the loaded template's
     * goods and class ids.
     */
    private var cargo: CargoEventModel? = null

    override fun initView(savedInstanceState: Bundle?) {
        vb.title.headTitle.text = if (templateId == null) "新建模版" else "编辑模版"
        vb.title.ibBack.setOnClickListener { finish() }
    }

    override fun initData() {
        // Runs only in edit mode, and the request result goes straight to show.
        templateId?.let { id -> mViewModel.callForData({ sgTemplateDetail(it) }, mapOf("sg_template_id" to id)) { show(it) } }
    }

    private fun show(t: SgTemplateModel) {
        template = t
        // Only the first address entry is shown, and only its ids are sent back in save().
        val a = t.address_info?.firstOrNull()
        vb.etName.setText(t.sg_template_name)
        vb.etFromContact.setText(a?.from_load_contact)
        vb.etFromPhone.setText(a?.from_load_phone)
        vb.tvFromArea.text = a?.run { "$from_province $from_city $from_town" }
        vb.etFromInfo.setText(a?.from_info)
        vb.etToContact.setText(a?.to_load_contact)
        vb.etToPhone.setText(a?.to_load_phone)
        vb.tvToArea.text = a?.run { "$to_province $to_city $to_town" }
        vb.etToInfo.setText(a?.to_info)
        // Keeps the loaded area ids so the area checks in save() pass unless the user picks new
        // areas.
        areaIds[0] = a?.from_id
        areaIds[1] = a?.to_id
        vb.tvGoods.text = t.sg_name
        vb.etWeight.setText(t.sg_weight)
        vb.etRemark.setText(t.remark)
    }

    override fun initListener() = setOnClick(vb.tvFromArea, vb.tvToArea, vb.tvGoods, vb.tvSave)

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_from_area -> pickArea(0, vb.tvFromArea)
            R.id.tv_to_area -> pickArea(1, vb.tvToArea)
            R.id.tv_goods -> mViewModel.callForData({ contractGoodsList(it) }) { list ->
                pickOne("选择货物", list, { "${it.goods?.goods_name}（${it.sg_class?.class_name}）" }) {
                    // Each entry is labelled with the goods name followed by its class name in
                    // brackets; a pick replaces cargo and the goods label.
                    cargo = it
                    vb.tvGoods.text = it.goods?.goods_name
                }
            }
            R.id.tv_save -> save()
        }
    }

    /**
     * end is the areaIds index: 0 is loading and 1 is unloading. A pick stores the id and shows
     * the name with commas turned into spaces, so "A,B,C" shows as "A B C".
     */
    private fun pickArea(end: Int, view: TextView) = mViewModel.callForData({ contractAreaList(it) }) { list ->
        pickOne("选择所在地区", list, { it.area_name.orEmpty().replace(",", " ") }) {
            areaIds[end] = it.area_id
            view.text = it.area_name?.replace(",", " ")
        }
    }

    private fun save() {
        val name = vb.etName.text.toString().trim()
        // The loaded address supplies from_load_id and to_load_id; both are null for a new
        // template.
        val a = template.address_info?.firstOrNull()
        val bean = AddAppointSgBean().apply {
            sg_template_id = templateId
            // The type defaults to 1 when the extra is missing.
            sg_template_type = intent.getIntExtra("sg_template_type", 1)
            sg_template_name = name
            from_load_id = a?.from_load_id
            from_load_contact = vb.etFromContact.text.toString().trim()
            from_load_phone = vb.etFromPhone.text.toString().trim()
            from_id = areaIds[0]
            from_info = vb.etFromInfo.text.toString().trim()
            // The unloading place is sent as a one-element list.
            to = arrayListOf(PlaceOfLoading().apply {
                to_load_id = a?.to_load_id
                to_load_contact = vb.etToContact.text.toString().trim()
                to_load_phone = vb.etToPhone.text.toString().trim()
                to_id = areaIds[1]
                to_info = vb.etToInfo.text.toString().trim()
            })
            // A fresh pick wins. Otherwise the template's string id is parsed, and a missing or
            // non-numeric id becomes null, which fails the goods check below.
            goods_id = cargo?.goods?.goods_id ?: template.goods_id?.toIntOrNull()
            sg_class_id = cargo?.sg_class?.class_id ?: template.sg_class_id?.toIntOrNull()
            sg_weight = vb.etWeight.text.toString().trim()
            remark = vb.etRemark.text.toString().trim()
        }
        when {
            // Checks run top to bottom and only the first failure shows a toast. The name must be
            // 1 to 50 Latin letters, digits or CJK characters, so any space or punctuation fails.
            !RegexUtils.isMatch("^[a-zA-Z0-9\\u4e00-\\u9fa5]{1,50}$", name) -> "模板名称限制输入1-50中文，英文或数字".toast()
            bean.from_id == null || !RegexUtils.isPhone(bean.from_load_phone.orEmpty()) -> "请输入装货地信息".toast()
            // to was just built with one element, so the !! and index 0 cannot fail here.
            bean.to!![0].to_id == null || !RegexUtils.isPhone(bean.to!![0].to_load_phone.orEmpty()) -> "请输入卸货地信息".toast()
            bean.goods_id == null -> "请选择货物信息".toast()
            // The weight must parse as a number: "12.5" passes, while "" and "12t" fail.
            bean.sg_weight?.toDoubleOrNull() == null -> "请选择货物重量".toast()
            else -> mViewModel.callForData({ saveSgTemplate(it) }, bean) {
                // Posts the list screen's name so it reloads, then this screen closes.
                eventViewModel.refreshData.value = "TemplateListActivity"
                finish()
            }
        }
    }
}
